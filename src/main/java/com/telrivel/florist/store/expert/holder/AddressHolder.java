/*
 * Wraps one AddressModel in a public, reassignable field that the constructor sets exactly as
 * given, null included.
 */
package com.telrivel.florist.store.expert.holder;

import com.telrivel.florist.store.expert.model.AddressModel;

public class AddressHolder {

    public AddressModel address;

    public AddressHolder(final AddressModel address) {
        this.address = address;
    }
}
