/*
 * Wraps one AddressModel in a public, reassignable field that the constructor sets exactly as
 * given, null included.
 */
package com.telrivel.florist.store.expert.holder;

import com.telrivel.florist.store.expert.model.AddressModel;

public class AddressCarrier {

    public AddressModel address;

    public AddressCarrier(final AddressModel address) {
        this.address = address;
    }
}
