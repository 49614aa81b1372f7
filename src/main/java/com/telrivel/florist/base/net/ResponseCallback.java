package com.telrivel.florist.base.net;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.telrivel.florist.base.widget.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives one request's answer. onStart runs on the UI thread before the request goes out. A
 * response sets errorCode (the JSON "code", 0 = success) and the paging fields, then onParse
 * gets the whole JSON object on a worker thread and onResponse follows on the UI thread; a
 * network failure calls only onError.
 */
public class ResponseCallback {

    public int errorCode = -1;
    /** Paging cursors of the last response: "pn", "pretime" and "hasmore". */
    public int pageIndex;
    public long lastTime;
    public boolean hasMore;

    private final boolean showMessage;
    private String message;

    public ResponseCallback() {
        this(true);
    }

    /** @param showMessage whether the server's "msg" is shown when the code is not 0 */
    public ResponseCallback(boolean showMessage) {
        this.showMessage = showMessage;
    }

    public void onStart() {
    }

    public void onParse(JSONObject data, boolean fromCache) throws JSONException {
    }

    public void onResponse(String response, boolean fromCache) {
    }

    public void onError(VolleyError error) {
    }

    /** A request whose tag equals that of one still in flight is not sent. */
    public Object getTag() {
        return null;
    }

    /** Called instead of sending when a request with the same tag is still in flight. */
    public void onTooFrequent() {
    }

    void parse(String response, boolean fromCache) throws JSONException {
        JSONObject json = new JSONObject(response);
        errorCode = json.optInt("code", -1);
        pageIndex = json.optInt("pn");
        lastTime = json.optLong("pretime");
        hasMore = json.optBoolean("hasmore");
        message = json.optString("msg");
        onParse(json, fromCache);
    }

    void deliver(String response, boolean fromCache) {
        if (showMessage && errorCode != 0 && !TextUtils.isEmpty(message)) {
            ToastHelper.getInstance().setText(message).show();
        }
        onResponse(response, fromCache);
    }
}
