// SKELETON issue 5
package com.telrivel.florist.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The header of the user card, which zooms as the page is pulled down. */
public class NewUserInfoHeaderView extends FrameLayout {

    public NewUserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderMetrics(float scale, int offset) {
    }
}
