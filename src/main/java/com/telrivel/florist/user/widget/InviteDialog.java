// SKELETON issue 5
package com.telrivel.florist.user.widget;

import android.view.View;

import com.telrivel.florist.base.ui.BaseActivity;

/** Asks to confirm the invite code of the friend it shows (avatar, name and code). */
public class InviteDialog {

    public InviteDialog(BaseActivity activity) {
    }

    public void showDialog() {
    }

    public void dismissDialog() {
    }

    public void setAvatar(String url) {
    }

    public void setTitleText(String text) {
    }

    public void setMessageText(String text) {
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
    }
}
