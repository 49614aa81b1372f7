/*
 * A two-button confirm dialog that reuses the shared confirm layout with its own message and
 * confirm text. The caller attaches what confirm and cancel do through the two setters, which work
 * only after the constructor has set the content view.
 */
package com.telrivel.florist.question.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrivel.florist.R;

/** Asks a user whose answer shows a numbered name or no avatar to complete the profile. */
public class AskGuideDialog extends Dialog {

    public AskGuideDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_dialog_message)).setText(R.string.ask_guide_message);
        ((TextView) findViewById(R.id.confirm_dialog_ok)).setText(R.string.ask_guide_confirm);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // Replaces any listener set earlier on the button.
        findViewById(R.id.confirm_dialog_ok).setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        findViewById(R.id.confirm_dialog_cancel).setOnClickListener(listener);
    }
}
