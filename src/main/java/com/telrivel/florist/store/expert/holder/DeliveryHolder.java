/*
 * Wraps one DeliveryModel in a public, reassignable field that the constructor sets exactly as
 * passed, null included.
 */
package com.telrivel.florist.store.expert.holder;

import com.telrivel.florist.store.expert.model.DeliveryModel;

public class DeliveryHolder {

    public DeliveryModel delivery;

    public DeliveryHolder(final DeliveryModel delivery) {
        this.delivery = delivery;
    }
}
