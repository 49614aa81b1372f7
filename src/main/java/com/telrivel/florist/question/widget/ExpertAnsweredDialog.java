/*
 * A one-button notice built on the shared confirm layout. The message is given at construction and
 * the cancel button is hidden, so confirm is the only action, and the caller supplies what it
 * does.
 */
package com.telrivel.florist.question.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrivel.florist.R;

/** Tells that an expert has answered, with one confirm button. */
public class ExpertAnsweredDialog extends Dialog {

    public ExpertAnsweredDialog(Activity activity, String message) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        findViewById(R.id.confirm_dialog_cancel).setVisibility(View.GONE);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        findViewById(R.id.confirm_dialog_ok).setOnClickListener(listener);
    }
}
