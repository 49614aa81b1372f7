// SKELETON issue 6
package com.telrivel.florist.question.widget;

import android.app.Activity;
import android.view.View;

/** Tells that an expert has answered, with one confirm button. */
public class ExpertAnsweredDialog {

    public ExpertAnsweredDialog(Activity activity, String message) {
    }

    public void show() {
    }

    public void dismiss() {
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
    }
}
