package com.telrivel.florist.base.widget.refreshlayout;

import android.support.v7.widget.RecyclerView;

/**
 * What a pull-to-refresh view tells its screen: pulled to refresh, near the end, scrolled. The
 * scroll and pull hooks do nothing unless a screen overrides them.
 */
public interface IVerticalRefreshListener {

    void onRefresh();

    /** The list has scrolled near its end while more pages may come. */
    void onLoadMore();

    default void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    default void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /** True when the header comes out (pulled or refreshing), false when it is back in. */
    default void onPullStateChanged(boolean pulled) {
    }
}
