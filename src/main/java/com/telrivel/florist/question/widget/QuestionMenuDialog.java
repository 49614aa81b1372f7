// SKELETON issue 6
package com.telrivel.florist.question.widget;

import android.app.Activity;
import android.view.View;

/** The menu of a question's detail: collect, share, delete. */
public class QuestionMenuDialog {

    public QuestionMenuDialog(Activity activity) {
    }

    public void show() {
    }

    public void dismiss() {
    }

    public void setState(boolean collected, boolean ownQuestion) {
    }

    public void setOnCollectClickListener(View.OnClickListener listener) {
    }

    public void setOnShareClickListener(View.OnClickListener listener) {
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
    }
}
