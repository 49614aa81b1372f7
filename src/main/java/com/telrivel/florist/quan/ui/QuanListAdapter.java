package com.telrivel.florist.quan.ui;

import android.content.Context;

import com.android.volley.VolleyError;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.RequestSender;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.quan.model.QuanCmtModel;
import com.telrivel.florist.quan.model.QuanModel;
import com.telrivel.florist.quan.request.CommentListRequest;
import com.telrivel.florist.quan.widget.QuanCardView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The cards of a farm circle list, posts or comments, and the loading of its pages. */
public class QuanListAdapter extends CardAdapter<Object> {

    public static final int PAGE_SIZE = 15;

    /** An item shown above each refreshed page, or null. */
    public Object head;

    public QuanListAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new QuanCardView(context, this);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }

    /**
     * Sends a page request and shows the items of its "list", comments for a CommentListRequest
     * and posts otherwise: a refresh replaces the items, a next page is appended, and a page
     * shorter than PAGE_SIZE is the last. When next is given, it is sent after this page, whose
     * items stay on top, and its page decides whether more follow. A refresh puts head first.
     */
    public void load(final RequestSender sender, final BaseRequest request, final boolean refresh,
                     final PullRefreshLayout layout, final BaseRequest next) {
        sender.send(request, new ResponseCallback() {
            final ArrayList<Object> page = new ArrayList<>();

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    page.add(request instanceof CommentListRequest ? new QuanCmtModel(item) : new QuanModel(item));
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (next == null) {
                    setItems(refresh, page.size() < PAGE_SIZE, layout, page, false);
                } else {
                    // The layout keeps refreshing until the next page has come.
                    setItems(refresh, false, layout, page, true);
                    load(sender, next, false, layout, null);
                }
                if (refresh && head != null) {
                    addItem(0, head);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                setItems(false, false, layout, page, false);
            }
        });
    }
}
