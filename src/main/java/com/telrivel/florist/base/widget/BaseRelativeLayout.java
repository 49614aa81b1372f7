package com.telrivel.florist.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The app's RelativeLayout, used in layouts where cards look it up by that type. */
public class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
