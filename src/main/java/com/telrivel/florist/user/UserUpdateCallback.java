package com.telrivel.florist.user;

import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a change of the signed-in user's profile, as the profile editors take it: while
 * it is saving the loading dialog shows; on success an answer that holds the user ("userinfo")
 * becomes the cached user, and the screen closes.
 */
public class UserUpdateCallback extends LoadingCallback {

    public UserUpdateCallback(BaseActivity activity) {
        super(activity, "保存中");
    }

    @Override
    public void onParse(JSONObject json, boolean cache) throws JSONException {
        super.onParse(json, cache);
        if (errorCode == 0 && json.optJSONObject("userinfo") != null) {
            UserHelper.getInstance().writeUserInfo(json.toString());
        }
    }

    @Override
    protected void onSuccess() {
        activity.finish();
    }
}
