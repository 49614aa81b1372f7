package com.telrivel.florist.entrance;

import android.content.Intent;
import android.net.Uri;

import com.telrivel.florist.base.dialog.ConfirmDialog;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.user.UserHelper;

/**
 * Acts on the entrance answer once the main screen has it: when the answer offers a newer
 * version, asks whether to update, with the answer's notes, and opens its download address.
 */
public class EntranceHandler {

    public static void handle(final BaseActivity activity) {
        if (!EntranceConfig.updateOffered) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(UserHelper.getInstance().getUpdateContent());
        dialog.setConfirmClickListener(v -> {
            dialog.dismissDialog();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserHelper.getInstance().getUpdateUrl())));
        });
        dialog.showDialog();
    }
}
