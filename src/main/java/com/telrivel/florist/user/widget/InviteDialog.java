/*
 * Wraps a plain Dialog with the invite layout. The constructor builds it and finds the avatar,
 * title and message views; the setters fill them, and the caller attaches the confirm and cancel
 * actions before showDialog. Neither button closes the dialog by itself, so the listeners must
 * call dismissDialog.
 */
package com.telrivel.florist.user.widget;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.ui.BaseActivity;

/** Asks to confirm the invite code of the friend it shows (avatar, name and code). */
public class InviteDialog {

    private final Dialog dialog;
    private final ImageView avatarView;
    private final TextView titleText;
    private final TextView messageText;

    public InviteDialog(BaseActivity activity) {
        dialog = new Dialog(activity);
        // Android accepts a window feature only before the content is set, so this must come
        // before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_invite);
        avatarView = dialog.findViewById(R.id.invite_dialog_avatar);
        titleText = dialog.findViewById(R.id.invite_dialog_title);
        messageText = dialog.findViewById(R.id.invite_dialog_message);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setAvatar(String url) {
        // av_default_circle is passed to the loader as the default image for the avatar.
        ImageLoader.load(avatarView, url, R.drawable.av_default_circle);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setMessageText(String text) {
        messageText.setText(text);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // Each call replaces the button's earlier listener; the same holds for the cancel button.
        dialog.findViewById(R.id.invite_dialog_ok).setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        dialog.findViewById(R.id.invite_dialog_cancel).setOnClickListener(listener);
    }
}
