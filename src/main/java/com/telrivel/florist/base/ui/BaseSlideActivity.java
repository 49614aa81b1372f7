package com.telrivel.florist.base.ui;

import android.view.MotionEvent;

import com.telrivel.florist.utils.DensityUtils;

/** A screen that a swipe from the left edge closes, unless it turns that off. */
public class BaseSlideActivity extends BaseActivity {

    /** Where the swipe began, or -1 when the touch did not begin at the left edge. */
    private float slideStartX = -1;

    @Override
    protected boolean isSlideBackEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isSlideBackEnabled()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                slideStartX = event.getX() < DensityUtils.dp2px(20) ? event.getX() : -1;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && slideStartX >= 0
                    && event.getX() - slideStartX > DensityUtils.getScreenWidth() / 3) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(event);
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
