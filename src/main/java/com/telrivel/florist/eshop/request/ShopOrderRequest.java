// SKELETON issue 9
package com.telrivel.florist.eshop.request;

import com.telrivel.florist.base.net.BaseRequest;

/** Orders a product of the points shop (goods_id, amount). */
public class ShopOrderRequest extends BaseRequest {

    public ShopOrderRequest() {
        super("");
    }
}
