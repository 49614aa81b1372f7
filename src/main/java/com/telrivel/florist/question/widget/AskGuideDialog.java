// SKELETON issue 6
package com.telrivel.florist.question.widget;

import android.app.Activity;
import android.view.View;

/** Asks the user to complete the profile before asking. */
public class AskGuideDialog {

    public AskGuideDialog(Activity activity) {
    }

    public void show() {
    }

    public void dismiss() {
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
    }
}
