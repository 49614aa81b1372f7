/*
 * Pairs two strings in public, mutable fields that the constructor stores exactly as passed.
 */
package com.telrivel.florist.store.expert.holder;

public class KeyValuePair {

    public String key;
    public String value;

    public KeyValuePair(final String key, final String value) {
        this.key = key;
        this.value = value;
    }
}
