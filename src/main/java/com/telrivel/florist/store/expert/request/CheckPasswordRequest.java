/*
 * Binds a request to one fixed server endpoint and overrides only getAuthType, returning 1, so the
 * HTTP method comes from the base class.
 */
package com.telrivel.florist.store.expert.request;

import com.telrivel.florist.base.net.BaseRequest;

public class CheckPasswordRequest extends BaseRequest {

    public CheckPasswordRequest() {
        super("http://api.server.example:8088/fortune/submit/checkpwd");
    }

    @Override
    public int getAuthType() {
        return 1;
    }
}
