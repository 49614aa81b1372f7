/*
 * Wraps one ReadyMoneyModel in a public, reassignable field that the constructor sets exactly as
 * passed, null included.
 */
package com.telrivel.florist.store.expert.holder;

import com.telrivel.florist.store.expert.model.ReadyMoneyModel;

public class ReadyMoneyHolder {

    public ReadyMoneyModel readyMoney;

    public ReadyMoneyHolder(final ReadyMoneyModel readyMoney) {
        this.readyMoney = readyMoney;
    }
}
