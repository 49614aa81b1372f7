// SKELETON issue 5
package com.telrivel.florist.user.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.telrivel.florist.base.ui.BaseTitleBar;

/** The title bar of a user's page, which fades in as the user card scrolls away. */
public class NewUserInfoTitleBar extends BaseTitleBar {

    public NewUserInfoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page's data has arrived. */
    public void onDataLoaded() {
    }

    /** 0 hidden, 1 fully shown. */
    public void setScrollProgress(float progress) {
    }
}
