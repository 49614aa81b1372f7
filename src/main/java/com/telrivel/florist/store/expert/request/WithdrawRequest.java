/*
 * Binds a request to one fixed server endpoint and overrides only getAuthType, returning 1,
 * leaving the HTTP method to the base class.
 */
package com.telrivel.florist.store.expert.request;

import com.telrivel.florist.base.net.BaseRequest;

public class WithdrawRequest extends BaseRequest {

    public WithdrawRequest() {
        super("http://api.server.example:8088/fortune/submit/withdraw2");
    }

    @Override
    public int getAuthType() {
        return 1;
    }
}
