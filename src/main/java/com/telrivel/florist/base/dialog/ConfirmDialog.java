/*
 * Builds a title-less dialog from a fixed layout and exposes its message and its two buttons. The
 * text setters return the dialog, so calls can be chained before showDialog. Setting a click
 * listener replaces the button's earlier action, so a listener that wants the dialog closed must
 * call dismissDialog itself.
 */
package com.telrivel.florist.base.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseActivity;

/** A message with a confirm and a cancel button; cancel closes it unless given a listener. */
public class ConfirmDialog {

    private final Dialog dialog;
    private final TextView messageText;
    private final TextView confirmButton;
    private final TextView cancelButton;

    public ConfirmDialog(BaseActivity activity) {
        dialog = new Dialog(activity);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        // The views are looked up in the dialog's own content, not in the activity's.
        messageText = dialog.findViewById(R.id.confirm_dialog_message);
        confirmButton = dialog.findViewById(R.id.confirm_dialog_ok);
        cancelButton = dialog.findViewById(R.id.confirm_dialog_cancel);
        // This is the default cancel action, and setCancelClickListener replaces it.
        cancelButton.setOnClickListener(v -> dismissDialog());
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public ConfirmDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public ConfirmDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    /**
     * Until this is called, the confirm button does nothing.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
