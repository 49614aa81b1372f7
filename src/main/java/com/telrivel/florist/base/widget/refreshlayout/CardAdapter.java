package com.telrivel.florist.base.widget.refreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list's items and shows each in a card from createCardView. A card is bound in this
 * order: its position, then setInfo, then bindCardView. A loaded page (updateData, setItems)
 * replaces the items on a refresh and is appended otherwise; from then on the last card shows
 * its footer, with the loading text while more pages may come and the no-more text after the
 * last page.
 */
public abstract class CardAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<T> items = new ArrayList<>();
    private boolean paged;
    private boolean noMore;

    public CardAdapter(Context context) {
        this.context = context;
    }

    protected abstract BaseCardView createCardView(Context context, int viewType);

    /** Adapter-specific binding, after the card's setInfo. */
    protected abstract void bindCardView(int position, BaseCardView cardView, Object item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCardView card = createCardView(context, viewType);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseCardView card = (BaseCardView) holder.itemView;
        T item = items.get(position);
        card.position = position;
        card.setInfo(item);
        bindCardView(position, card, item);
        card.showLoadMore(paged && position == items.size() - 1, noMore);
    }

    /** Whether a page has been loaded and it was not the last. */
    boolean hasMorePages() {
        return paged && !noMore;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The item at position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void addItem(int position, T item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addItems(List<? extends T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Puts item in the place of the item it equals, and shows it again. */
    public void updateItem(T item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
            notifyItemChanged(index);
        }
    }

    /** Removes the item that equals item. */
    public void removeItem(T item) {
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /** A page of at most pageSize items: a shorter one is the last. */
    public void updateData(boolean refresh, int pageSize, PullRefreshLayout layout, List<? extends T> page) {
        setItems(refresh, page.size() < pageSize, layout, page, false);
    }

    /**
     * Shows a loaded page and lets the layout ask for the next. A page from the cache leaves the
     * layout refreshing, as the server's answer follows it.
     */
    public void setItems(boolean refresh, boolean noMore, PullRefreshLayout layout, List<? extends T> page, boolean fromCache) {
        if (refresh) {
            items.clear();
        }
        items.addAll(page);
        paged = true;
        this.noMore = noMore;
        notifyDataSetChanged();
        layout.loadingMore = false;
        if (!fromCache) {
            layout.setRefreshing(false);
        }
    }

    /** The first item the filter matches, or null. */
    public T findItem(CardFilter<? super T> filter) {
        for (int i = 0; i < items.size(); i++) {
            if (filter.match(i, items.get(i))) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Calls the filter's apply on each item it matches and shows again those still listed. It
     * goes through a copy of the items, so apply may remove them.
     */
    public void updateItems(CardFilter<? super T> filter) {
        ArrayList<T> copy = new ArrayList<>(items);
        for (int i = 0; i < copy.size(); i++) {
            T item = copy.get(i);
            if (filter.match(i, item)) {
                filter.apply(i, item);
                int index = items.indexOf(item);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            }
        }
    }

    /** Picks items: match tests one, apply acts on a match. */
    public static abstract class CardFilter<T> {

        public abstract boolean match(int position, T item);

        public void apply(int position, T item) {
        }
    }
}
