// SKELETON issue 7
package com.telrivel.florist.push.ui;

import com.telrivel.florist.base.ui.BaseActivity;

/** Follows the paid questions of the user whose answers are awaited. */
public class PushSubscriber {
    private static final PushSubscriber instance = new PushSubscriber();

    public static PushSubscriber getInstance() {
        return instance;
    }

    public void bindActivity(BaseActivity activity) {
    }

    public void subscribe(int questionId) {
    }

    public void unsubscribe() {
    }

    public void onQuestionPending(int questionId) {
    }

    public void onQuestionCompleted(int questionId) {
    }

    public void reset() {
    }
}
