/*
 * Wires a PullRefreshLayout to a CardAdapter and answers both of its pull gestures with one
 * request each. The subclass decides how that request is built and how each element of the
 * response's "list" array becomes an item. The page offset is the adapter's current item count, or
 * 0 on a refresh, so there is no cursor to store. Each request gets its own item list, filled in
 * onParse and given to updateData in onResponse. A network error only stops the spinner.
 */
package com.telrivel.florist.question.ui;

import com.android.volley.VolleyError;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.IVerticalRefreshListener;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a list with the "list" of a screen's requests, in pages of 15 asked for by the number of
 * items already shown (0 on a refresh).
 */
public abstract class PageLoader<T> implements IVerticalRefreshListener {

    private final BaseActivity activity;
    private final PullRefreshLayout layout;
    private final CardAdapter<T> adapter;

    public PageLoader(BaseActivity activity, PullRefreshLayout layout, CardAdapter<T> adapter) {
        this.activity = activity;
        this.layout = layout;
        this.adapter = adapter;
        // The constructor attaches the adapter and registers this loader as the refresh listener,
        // so a screen only has to create the loader and call reload.
        layout.setAdapter(adapter);
        layout.setOnVerticalRefreshListener(this);
    }

    /** The request for the page that starts at offset pn. */
    protected abstract BaseRequest createRequest(int pn);

    /**
     * Called once for each object in "list", in order. An exception thrown here escapes onParse.
     */
    protected abstract T parse(JSONObject item) throws JSONException;

    /** Shows the refresh spinner and loads the first page. */
    void reload() {
        // The spinner is shown here because reload is started from code rather than by a pull.
        layout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        load(true);
    }

    @Override
    public void onLoadMore() {
        load(false);
    }

    private void load(final boolean refresh) {
        // For example, with 15 items shown, a load-more asks for the page at offset 15, while a
        // refresh always asks for 0.
        activity.requestManager.send(createRequest(refresh ? 0 : adapter.getItemCount()), new ResponseCallback() {
            final ArrayList<T> items = new ArrayList<>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                layout.setRefreshing(false);
            }

            @Override
            public void onParse(JSONObject result, boolean fromCache) throws JSONException {
                super.onParse(result, fromCache);
                JSONArray array = result.optJSONArray("list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    items.add(parse(array.getJSONObject(i)));
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // 15 matches the page size that the screens' createRequest implementations ask
                // for.
                adapter.updateData(refresh, 15, layout, items);
            }
        });
    }
}
