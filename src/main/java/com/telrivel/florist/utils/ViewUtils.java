package com.telrivel.florist.utils;

import android.view.View;
import android.widget.EditText;

/** Where views stand. */
public class ViewUtils {

    /** The top of child inside ancestor, in px. */
    public static int getRelativeTop(View ancestor, View child) {
        int top = 0;
        View view = child;
        while (view != null && view != ancestor) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return top;
    }

    /** The top of a view in its window, in px: below 0 once it has scrolled up past the top. */
    public static int getTop(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /** The trimmed text of a form field. */
    public static String text(EditText input) {
        return input.getText().toString().trim();
    }
}
