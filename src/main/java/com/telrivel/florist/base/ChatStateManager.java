package com.telrivel.florist.base;

import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.CurrentPayQuestionRequest;

import java.io.Serializable;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the state of the paid-question chats. A chat push makes it ask the server for the state of
 * that question (CurrentPayQuestionRequest with its qid) and note the chat as new for the user in
 * AppPrefs, until the dialogue list is opened; query tells the chat red dot whether there is news.
 */
public class ChatStateManager {
    private static final ChatStateManager instance = new ChatStateManager();
    private static final String KEY_CHAT_STATE = "KEY_CHAT_STATE";

    /** The chats a push has told the user of, and whether one came since the list was opened. */
    static class ChatStates implements Serializable {
        int userId;
        HashSet<Integer> questionIds = new HashSet<>();
        boolean hasNew;
    }

    public static ChatStateManager getInstance() {
        return instance;
    }

    /** Whether the user has new chat messages. */
    public void query(Object owner, final Callback callback) {
        AppPrefs.load(KEY_CHAT_STATE, new ChatStates(), owner, new AppPrefs.CacheCallback<ChatStates>() {
            @Override
            public void onLoaded(ChatStates value) {
                callback.onResult(value.userId, value.hasNew);
            }
        });
    }

    /** Answers with the question's state, and whether this is the first push of its chat. */
    public void queryChatState(final int questionId, final int userId, final ChatStateListener listener) {
        CurrentPayQuestionRequest request = new CurrentPayQuestionRequest();
        request.addParam("qid", "" + questionId);
        PDApplication.getInstance().getRequestSender().send(request, new ResponseCallback(false) {
            QuestionModel question = new QuestionModel();

            @Override
            public void onParse(JSONObject json, boolean fromCache) throws JSONException {
                super.onParse(json, fromCache);
                question.loadFromJson(json.optJSONObject("question"));
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                noteChat(questionId, userId, question.state, listener);
            }
        });
    }

    public void queryChatPush(int questionId, int userId, final ChatPushListener listener) {
        queryChatState(questionId, userId, new ChatStateListener() {
            @Override
            public void onChatState(int state, boolean firstChat) {
                listener.onChatPush(state);
            }
        });
    }

    /** The dialogue list was seen: the red dot goes until the next push. */
    public void clearNew() {
        AppPrefs.update(KEY_CHAT_STATE, new ChatStates(), null, new AppPrefs.CacheCallback<ChatStates>() {
            @Override
            protected void onUpdate(ChatStates value) {
                value.hasNew = false;
            }
        });
    }

    public void reset() {
        AppPrefs.save(KEY_CHAT_STATE, new ChatStates(), null, new AppPrefs.CacheCallback<ChatStates>());
    }

    private void noteChat(final int questionId, final int userId, final int state, final ChatStateListener listener) {
        AppPrefs.update(KEY_CHAT_STATE, new ChatStates(), null, new AppPrefs.CacheCallback<ChatStates>() {
            boolean firstChat;

            @Override
            protected void onUpdate(ChatStates value) {
                // Another user's notes are dropped.
                if (value.userId != userId) {
                    value.userId = userId;
                    value.questionIds.clear();
                }
                firstChat = value.questionIds.add(questionId);
                value.hasNew = true;
            }

            @Override
            public void onComplete(ChatStates value) {
                listener.onChatState(state, firstChat);
            }
        });
    }

    public interface Callback {
        void onResult(int userId, boolean hasNew);
    }

    public interface ChatStateListener {
        void onChatState(int state, boolean firstChat);
    }

    public interface ChatPushListener {
        void onChatPush(int state);
    }
}
