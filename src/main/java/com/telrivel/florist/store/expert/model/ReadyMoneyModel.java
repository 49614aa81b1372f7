package com.telrivel.florist.store.expert.model;

import org.json.JSONObject;

/** The cash of the expert store's wallet that can be withdrawn (key "money"), held by ReadyMoneyHolder. */
public class ReadyMoneyModel {
    public String money;

    public ReadyMoneyModel(JSONObject data) {
        money = data.optString("money", "0");
    }
}
