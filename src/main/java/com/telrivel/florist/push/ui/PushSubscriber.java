package com.telrivel.florist.push.ui;

import android.content.Intent;

import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.push.model.PushMessage;
import com.telrivel.florist.question.ui.SpQuestionChatActivity;
import com.telrivel.florist.question.ui.SpQuestionDetailActivity;

import java.lang.ref.WeakReference;

/**
 * Follows the paid question whose answer the user awaits: the asker's new question, or the
 * expert's service not yet completed. The first chat push about it opens its screen from the
 * bound main screen, the one its notification opens (chatState 17 the detail, else the chat).
 */
public class PushSubscriber {
    private static final PushSubscriber instance = new PushSubscriber();

    private WeakReference<BaseActivity> activity = new WeakReference<>(null);
    private int questionId;

    public static PushSubscriber getInstance() {
        return instance;
    }

    public void bindActivity(BaseActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void subscribe(int questionId) {
        this.questionId = questionId;
    }

    /** On signing out: nothing is awaited any more. */
    public void unsubscribe() {
        questionId = 0;
    }

    public void onQuestionPending(int questionId) {
        this.questionId = questionId;
    }

    public void onQuestionCompleted(int questionId) {
        if (this.questionId == questionId) {
            this.questionId = 0;
        }
    }

    /** The user is no expert: no service of theirs is awaited. */
    public void reset() {
        questionId = 0;
    }

    /** A chat push (SpQuestionPushReceiver of the main screen). */
    void onChatPush(PushMessage.ChatPush push) {
        BaseActivity main = activity.get();
        if (questionId > 0 && push.questionId == questionId && main != null && !main.isFinishing()) {
            questionId = 0;
            Intent intent = new Intent(main, push.chatState == 17 ? SpQuestionDetailActivity.class : SpQuestionChatActivity.class);
            intent.putExtra("BUNDLE_QID", push.questionId);
            main.startActivity(intent);
        }
    }
}
