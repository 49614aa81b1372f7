/*
 * Wraps one AddressModel in a public, reassignable field that the constructor sets exactly as
 * given, null included.
 */
package com.telrivel.florist.store.expert.holder;

import com.telrivel.florist.store.expert.model.AddressModel;

public class AddressBearer {

    public AddressModel address;

    public AddressBearer(final AddressModel address) {
        this.address = address;
    }
}
