package com.telrivel.florist.user;

import com.android.volley.VolleyError;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a change of the signed-in user's profile, as the profile editors take it: on
 * success the whole answer becomes the cached user and the screen closes; the loading dialog is
 * hidden either way.
 */
public class UserUpdateCallback extends ResponseCallback {

    private final BaseActivity activity;

    public UserUpdateCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        activity.hideLoading();
    }

    @Override
    public void onParse(JSONObject json, boolean cache) throws JSONException {
        super.onParse(json, cache);
        if (errorCode == 0) {
            UserHelper.getInstance().writeUserInfo(json.toString());
        }
    }

    @Override
    public void onResponse(String response, boolean fromCache) {
        super.onResponse(response, fromCache);
        activity.hideLoading();
        if (errorCode == 0) {
            activity.finish();
        }
    }
}
