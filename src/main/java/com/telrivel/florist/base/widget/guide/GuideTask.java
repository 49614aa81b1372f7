package com.telrivel.florist.base.widget.guide;

import android.app.Activity;

/**
 * Shows a one-time hint over a screen. show() runs prepare (which may scroll to the view to point
 * at and hold the task meanwhile), then shows the hint from createHint; onDismiss follows when
 * the user taps it away.
 */
public abstract class GuideTask {

    private Activity activity;
    private boolean held;

    /** Gets the view to point at ready; by default there is nothing to do. */
    protected void prepare() {
    }

    protected abstract GuideHint createHint();

    /** @param clickContent whether the tap that closed the hint was on the view it points at */
    public void onDismiss(boolean clickContent) {
    }

    public void show(Activity activity) {
        this.activity = activity;
        prepare();
        if (!held) {
            createHint().show(activity, this);
        }
    }

    /** Makes show() wait, after prepare, until release(). */
    public void hold() {
        held = true;
    }

    /** Shows the hint that a hold() kept back. */
    public void release() {
        held = false;
        createHint().show(activity, this);
    }
}
