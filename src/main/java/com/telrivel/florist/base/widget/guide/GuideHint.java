/*
 * Shows a one-off hint pointing at a view. Work waits until the anchor can report its screen
 * bounds. It then lays a dimmed overlay, the size of the whole window, over the activity's decor
 * view, and sets a padded text inside it just under the anchor. The overlay takes every touch.
 * When the finger lifts, it removes itself, clicks the anchor if the lift fell inside the bounds
 * taken at show time, and reports that to the task's onDismiss.
 */
package com.telrivel.florist.base.widget.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrivel.florist.utils.DensityUtils;

/**
 * A text shown under a view, over the dimmed screen. A tap anywhere closes it; a tap on the view
 * also reaches the view.
 */
public class GuideHint {

    private final View anchor;
    private final String text;

    public GuideHint(View anchor, String text) {
        this.anchor = anchor;
        this.text = text;
    }

    /** Puts the hint over the activity once the anchor is laid out. */
    void show(final Activity activity, final GuideTask task) {
        // Everything below runs from the anchor's message queue, and the bounds are read once
        // here. The touch test later uses these same bounds, so a hint over a view that moves
        // afterwards still tests the old place.
        anchor.post(() -> {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            final FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(0x99000000);
            TextView hint = new TextView(activity);
            hint.setText(text);
            hint.setTextColor(Color.WHITE);
            hint.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
            int padding = DensityUtils.dp2px(10);
            hint.setPadding(padding, padding, padding, padding);
            final Rect bounds = new Rect();
            anchor.getGlobalVisibleRect(bounds);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The hint's top-left corner sits at the anchor's bottom-left. For example, an anchor
            // at (40,300)-(200,360) puts the hint at left 40, top 360.
            params.leftMargin = bounds.left;
            params.topMargin = bounds.bottom;
            overlay.addView(hint, params);
            overlay.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The overlay goes first, so the anchor's click and onDismiss run with the
                    // screen already uncovered.
                    decor.removeView(overlay);
                    boolean onAnchor = bounds.contains((int) event.getRawX(), (int) event.getRawY());
                    if (onAnchor) {
                        anchor.performClick();
                    }
                    task.onDismiss(onAnchor);
                }
                // Returning true for every action, DOWN included, keeps the touch off the views
                // below. The anchor gets its click only through performClick.
                return true;
            });
            decor.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        });
    }
}
