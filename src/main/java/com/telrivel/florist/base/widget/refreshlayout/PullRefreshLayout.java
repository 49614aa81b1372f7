package com.telrivel.florist.base.widget.refreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.telrivel.florist.base.widget.guide.GuideTask;

/**
 * A list of cards that refreshes when pulled down and asks for the next page when scrolled
 * within setPreLoad items of its end: a RecyclerView with a LinearLayoutManager inside the
 * support library's SwipeRefreshLayout, whose spinner is the header. The CardAdapter reports each
 * loaded page, which ends the refresh and allows the next page. An empty view, when set, shows
 * while the list has no items.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    /** Says whether a child inside the list is being dragged, so a pull must not start. */
    public interface IJustifyCanScrollListener {
        boolean justifyCanScroll();
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final View header;
    private CardAdapter<?> adapter;
    private IVerticalRefreshListener listener;
    private IRefreshLayoutHeaderListener headerListener;
    private IJustifyCanScrollListener justifyCanScrollListener;
    private View emptyView;
    private int preLoad;
    private int pullDistance;
    /** Set when onLoadMore is called, cleared by the adapter when a page arrives. */
    boolean loadingMore;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = getChildAt(0);
        layoutManager = new LinearLayoutManager(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (listener != null) {
                    listener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (listener == null) {
                    return;
                }
                listener.onScrolled(view, dx, dy);
                int count = adapter.getItemCount();
                if (count > 0 && adapter.hasMorePages() && !loadingMore && !isRefreshing()
                        && layoutManager.findLastVisibleItemPosition() >= count - 1 - preLoad) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setAdapter(CardAdapter<?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.getItemCount() == 0 ? VISIBLE : GONE);
        }
    }

    public void setOnVerticalRefreshListener(IVerticalRefreshListener listener) {
        this.listener = listener;
        setOnRefreshListener(listener::onRefresh);
    }

    public void setHeaderListener(IRefreshLayoutHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setJustifyCanScrollListener(IJustifyCanScrollListener listener) {
        justifyCanScrollListener = listener;
    }

    /** How many items before the end the next page is asked for. */
    public void setPreLoad(int preLoad) {
        this.preLoad = preLoad;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /** The card at an adapter position, or null when it is not on screen. */
    public View getItemView(int position) {
        return layoutManager.findViewByPosition(position);
    }

    /** Starts a refresh, as a pull does, after delayMillis. */
    public void autoRefresh(int delayMillis) {
        postDelayed(() -> {
            setRefreshing(true);
            listener.onRefresh();
        }, delayMillis);
    }

    @Override
    public boolean canChildScrollUp() {
        return (justifyCanScrollListener != null && justifyCanScrollListener.justifyCanScroll()) || super.canChildScrollUp();
    }

    /**
     * Scrolls the card at index to the top, at speed milliseconds per inch, and then hands it to
     * the holder.
     */
    public <T extends BaseCardView> void findCardView(final int index, final float speed, final CardViewHolder<T> holder) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics metrics) {
                return speed / metrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                super.onTargetFound(targetView, state, action);
                // The last stretch of the scroll takes the action's duration.
                postDelayed(() -> holder.onCardFound(getItemView(index)), Math.max(0, action.getDuration()));
            }
        };
        scroller.setTargetPosition(index);
        layoutManager.startSmoothScroll(scroller);
    }

    /** Tells the listeners where the header is whenever a pull, a refresh or their end moved it. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int distance = Math.max(0, header.getTop() - mOriginalOffsetTop);
        if (distance == pullDistance) {
            return;
        }
        if (listener != null && (distance > 0) != (pullDistance > 0)) {
            listener.onPullStateChanged(distance > 0);
        }
        pullDistance = distance;
        if (headerListener != null) {
            headerListener.onPull(distance, header.getTop());
        }
    }

    /**
     * Finds a card for a GuideTask. Made in the task's prepare, it holds the task until
     * findCardView has reached the card, then lets it go on once findView has given a view.
     */
    public static abstract class CardViewHolder<T extends BaseCardView> {

        private final GuideTask task;

        public CardViewHolder(GuideTask task) {
            this.task = task;
            task.hold();
        }

        /** The view in the card that the guide points at. */
        protected abstract View findView(T card);

        @SuppressWarnings("unchecked")
        void onCardFound(View card) {
            if (card != null && findView((T) card) != null) {
                task.release();
            }
        }
    }
}
