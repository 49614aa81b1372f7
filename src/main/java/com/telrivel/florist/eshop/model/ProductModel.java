package com.telrivel.florist.eshop.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product of the points shop. payType 1 is paid in coins, 2 in cash, anything else in both;
 * kind 3 marks a big prize of the lucky draw.
 */
public class ProductModel implements Serializable {
    public int id;
    public String name = "";
    public int kind;
    public int stock;
    public int payType;
    public String price = "";
    public int coins;
    public ArrayList<String> images = new ArrayList<>();

    public ProductModel(JSONObject data) {
        if (data == null) {
            return;
        }
        id = data.optInt("id");
        name = data.optString("name", "");
        kind = data.optInt("kind");
        stock = data.optInt("stock");
        payType = data.optInt("paytype");
        price = data.optString("price", "");
        coins = data.optInt("coins");
        JSONArray array = data.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
    }
}
