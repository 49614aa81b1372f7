package com.telrivel.florist.base.dialog;

import com.telrivel.florist.base.ui.BaseActivity;

/** The ConfirmDialog that asks the user to complete the profile. */
public class CompleteInfoDialog extends ConfirmDialog {

    public CompleteInfoDialog(BaseActivity activity) {
        super(activity);
    }
}
