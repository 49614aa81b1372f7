package com.telrivel.florist.base.popup;

import com.telrivel.florist.base.ui.BaseActivity;

/** A BasePopupWindow that holds a plain message box. */
public abstract class SimplePopupWindow extends BasePopupWindow {

    public SimplePopupWindow(BaseActivity activity) {
        super(activity);
    }
}
