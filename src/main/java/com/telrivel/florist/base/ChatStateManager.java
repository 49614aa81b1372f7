// SKELETON issue 7
package com.telrivel.florist.base;

/** Asks the state of the paid-question chats. */
public class ChatStateManager {
    private static final ChatStateManager instance = new ChatStateManager();

    public static ChatStateManager getInstance() {
        return instance;
    }

    /** Whether the user has new chat messages. */
    public void query(Object owner, Callback callback) {
    }

    public void queryChatState(int questionId, int userId, ChatStateListener listener) {
    }

    public void queryChatPush(int questionId, int userId, ChatPushListener listener) {
    }

    public void reset() {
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
