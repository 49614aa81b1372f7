package com.telrivel.florist.base.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullRefreshLayout whose first card zooms its header as it is pulled: the header listener
 * measures the pull against getMaxScroll, and a pull past setMaxScrollRefresh refreshes.
 */
public class ZoomRefreshLayout extends PullRefreshLayout {

    private int maxScroll;

    public ZoomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxScroll(int maxScroll) {
        this.maxScroll = maxScroll;
    }

    public int getMaxScroll() {
        return maxScroll;
    }

    /** How far, in px, a pull must go to refresh. */
    public void setMaxScrollRefresh(int distance) {
        setDistanceToTriggerSync(distance);
    }
}
