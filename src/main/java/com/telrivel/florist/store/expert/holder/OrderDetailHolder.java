/*
 * Wraps one OrdelDetailsModel in a public, reassignable field that the single constructor sets
 * exactly as given, null included.
 */
package com.telrivel.florist.store.expert.holder;

import com.telrivel.florist.store.expert.model.OrdelDetailsModel;

public class OrderDetailHolder {

    public OrdelDetailsModel orderDetail;

    public OrderDetailHolder(final OrdelDetailsModel orderDetail) {
        this.orderDetail = orderDetail;
    }
}
