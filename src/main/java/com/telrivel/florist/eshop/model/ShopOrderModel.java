package com.telrivel.florist.eshop.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An order of the points shop: its id and how many of which product, from JSON keys "id", "goods"
 * and "count".
 */
public class ShopOrderModel implements Serializable {
    public int id;
    public ProductModel goods;
    public int count;

    public ShopOrderModel(JSONObject data) {
        id = data == null ? 0 : data.optInt("id");
        goods = new ProductModel(data == null ? null : data.optJSONObject("goods"));
        count = data == null ? 0 : data.optInt("count");
    }
}
