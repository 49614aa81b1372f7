package com.telrivel.florist.eshop.request;

import com.telrivel.florist.base.net.BaseRequest;

/** Orders a product of the points shop (goods_id, amount); the answer holds the "preorder". */
public class ShopOrderRequest extends BaseRequest {

    public ShopOrderRequest() {
        super("http://t.app.example/shop/submit/preorder");
    }
}
