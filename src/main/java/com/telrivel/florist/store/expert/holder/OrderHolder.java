/*
 * Wraps one OrdersModel; the no-argument constructor leaves order null until a caller assigns it,
 * and the other stores it as given.
 */
package com.telrivel.florist.store.expert.holder;

import com.telrivel.florist.store.expert.model.OrdersModel;

public class OrderHolder {

    public OrdersModel order;

    public OrderHolder() {
    }

    public OrderHolder(final OrdersModel order) {
        this.order = order;
    }
}
