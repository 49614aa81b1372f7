package com.telrivel.florist.hongbao.model;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * A red packet offered in the question feed: who sends it and the ticket that claims it. id, money
 * and wish come with the answer of the claim; a won packet has an id.
 */
public class HongbaoModel {
    public String username = "";
    public String content = "";
    public String avatar = "";
    public String ticket = "";
    public String id = "";
    public String money = "";
    public String wish = "";

    /** Reads the "hongbao" object; a null json leaves the model invalid. */
    public void parseJson(JSONObject json) {
        if (json != null) {
            username = json.optString("username", "");
            content = json.optString("content", "");
            avatar = json.optString("avatar", "");
            ticket = json.optString("ticket", "");
        }
    }

    /** A packet that can be claimed. */
    public boolean isValid() {
        return !TextUtils.isEmpty(ticket);
    }

    public boolean isWon() {
        return !TextUtils.isEmpty(id);
    }
}
