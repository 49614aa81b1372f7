package com.telrivel.florist.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The header of the user card, which zooms as the page is pulled down. */
public class NewUserInfoHeaderView extends FrameLayout {

    public NewUserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * scale is the pull as a share of the page's longest pull, 0 at rest; offset is where the
     * pull's header stands. The background grows by scale from its bottom edge, under the avatar.
     */
    public void setHeaderMetrics(float scale, int offset) {
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight());
        setScaleX(1 + scale);
        setScaleY(1 + scale);
    }
}
