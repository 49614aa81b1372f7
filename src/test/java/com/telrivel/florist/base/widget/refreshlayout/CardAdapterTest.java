/*
 * Hosts a CardAdapter in a PullRefreshLayout on a bare BaseActivity and records the order of
 * callbacks in calls. TextCard logs its own build and info hooks, the adapter logs bindCardView
 * and the refresh listener logs onLoadMore, so one list shows how card, adapter and layout
 * interleave. The tests cover binding order, paging with footers, a cached page and filters that
 * remove the items they match.
 */
package com.telrivel.florist.base.widget.refreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.telrivel.florist.base.ui.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {

    private final List<String> calls = new ArrayList<>();
    private PullRefreshLayout layout;
    private CardAdapter<String> adapter;

    /**
     * An inner class rather than a static one, so that its hooks can append to the test's calls
     * list.
     */
    private class TextCard extends BaseCardView {
        TextCard(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            // The platform's simple_list_item_1 is enough, because the tests read only
            // loadMoreView and the logged calls.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews() {
            calls.add("initViews");
        }

        @Override
        public void setInfo(Object info) {
            calls.add("setInfo " + position + " " + info);
        }
    }

    @Before
    public void setUp() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        layout = new PullRefreshLayout(activity, null);
        activity.setContentView(layout);
        adapter = new CardAdapter<String>(activity) {
            @Override
            protected BaseCardView createCardView(Context context, int viewType) {
                return new TextCard(context);
            }

            @Override
            protected void bindCardView(int position, BaseCardView cardView, Object item) {
                calls.add("bindCardView " + position + " " + item);
            }
        };
        layout.setAdapter(adapter);
        layout.setOnVerticalRefreshListener(new IVerticalRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                calls.add("onLoadMore");
            }
        });
    }

    /**
     * Gives the text of the footer on the card at position, or "" when that card's loadMoreView is
     * not visible.
     */
    private String footer(int position) {
        BaseCardView card = (BaseCardView) layout.getItemView(position);
        return card.loadMoreView.getVisibility() == View.VISIBLE ? card.loadMoreView.getText().toString() : "";
    }

    @Test
    public void cardIsBuiltThenGetsPositionInfoAndAdapterBinding() {
        adapter.addItems(Arrays.asList("a"));
        // Cards are built and bound only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The card is built first (initViews), then gets its position and item through setInfo,
        // and only then does the adapter's bindCardView run.
        assertEquals("[initViews, setInfo 0 a, bindCardView 0 a]", calls.toString());
    }

    @Test
    public void pagesReplaceOnRefreshAppendOtherwiseAndStopWhenShort() {
        layout.setRefreshing(true);
        // With page size 2, two items make a full page, so more may follow: the last card shows
        // the loading footer. The refresh flag replaces the data and ends the refreshing state.
        adapter.updateData(true, 2, layout, Arrays.asList("a", "b"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isRefreshing());
        assertEquals("", footer(0));
        // Only the last card has a footer, and the first card's footer is hidden.
        assertEquals("正在加载...", footer(1));
        // The end of the list is on screen: the next page is asked for once, until it arrives.
        assertEquals(1, calls.stream().filter("onLoadMore"::equals).count());

        // false appends: "c" is one item against a page size of 2, a short page, so the footer
        // moves to position 2 with the end text and no second onLoadMore is asked for.
        adapter.updateData(false, 2, layout, Arrays.asList("c"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b", "c"), Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
        assertEquals("", footer(1));
        assertEquals("没有更多了", footer(2));
        assertEquals(1, calls.stream().filter("onLoadMore"::equals).count());

        // setItems with refresh true replaces all three items with the single "d".
        adapter.setItems(true, false, layout, Arrays.asList("d"), false);
        assertEquals(1, adapter.getItemCount());
        assertEquals("d", adapter.getItem(0));
    }

    @Test
    public void cachedPageKeepsTheLayoutRefreshing() {
        layout.setRefreshing(true);
        // The last argument marks the page as cached, and the layout keeps refreshing while the
        // network page is still to come.
        adapter.setItems(true, false, layout, Arrays.asList("a"), true);
        assertTrue(layout.isRefreshing());
    }

    @Test
    public void filtersFindAndUpdateItemsEvenWhenApplyRemovesThem() {
        adapter.addItems(Arrays.asList("a1", "b1", "a2", "b2"));
        CardAdapter.CardFilter<String> startsWithB = new CardAdapter.CardFilter<String>() {
            @Override
            public boolean match(int position, String item) {
                return item.startsWith("b");
            }

            @Override
            public void apply(int position, String item) {
                calls.add(position + " " + item);
                // Removing inside apply shifts later items, yet the positions reported stay those
                // of the original list, 1 and 3, and b2 is still visited.
                adapter.removeItem(item);
            }
        };
        // findItem returns the first match in list order.
        assertEquals("b1", adapter.findItem(startsWithB));

        adapter.updateItems(startsWithB);
        assertEquals("[1 b1, 3 b2]", calls.toString());
        assertEquals(2, adapter.getItemCount());
        assertEquals("a2", adapter.getItem(1));
    }
}
