package com.telrivel.florist.base.widget.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scrolling page that refreshes when pulled down: the support library's SwipeRefreshLayout
 * around a ScrollView that holds the child the layout gives it.
 */
public class PullScrollView extends SwipeRefreshLayout {

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildAt(getChildCount() - 1);
        removeView(content);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(content);
        addView(scrollView);
    }

    public void setOnVerticalRefreshListener(IVerticalRefreshListener listener) {
        setOnRefreshListener(listener::onRefresh);
    }
}
