/*
 * Turns lists of users into UserCardView rows and can fill itself from a single request. load
 * sends the request, collects each entry of the answer's list array as a UserModel while parsing,
 * and hands them to setItems in onResponse. A failed request only stops the layout's refresh
 * indicator.
 */
package com.telrivel.florist.user.ui;

import android.content.Context;

import com.android.volley.VolleyError;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.RequestSender;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.widget.UserCardView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The users of a list of users (fans, followed, invited, popular), one UserCardView each. */
public class UserListAdapter extends CardAdapter<UserModel> {

    public UserListAdapter(Context context) {
        super(context);
    }

    /** Sends request for all the users (the answer's "list") and shows them in layout in place of those shown. */
    public void load(RequestSender sender, BaseRequest request, final PullRefreshLayout layout) {
        sender.send(request, new ResponseCallback() {
            // Each call to load builds its own callback, so users starts empty for every request
            // and answers from different requests never mix.
            ArrayList<UserModel> users = new ArrayList<>();

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Stops the pull spinner on failure. setItems is not called, so the users already
                // shown stay as they were.
                layout.setRefreshing(false);
            }

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                // A missing or non-array list gives null and so an empty page, which is still
                // handed to setItems.
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    users.add(new UserModel(list.optJSONObject(i)));
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                setItems(true, true, layout, users, false);
            }
        });
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new UserCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
