// SKELETON issue 9
package com.telrivel.florist.eshop.request;

import com.telrivel.florist.base.net.BaseRequest;

/** Draws a prize of the points shop (good_id, lucktype). */
public class LuckDrawRequest extends BaseRequest {

    public LuckDrawRequest() {
        super("");
    }
}
