/*
 * Registration submit request that uses BaseRequest's default HTTP method.
 */
package com.telrivel.florist.user.request;

import com.telrivel.florist.base.net.BaseRequest;

public class RegisterRequest extends BaseRequest {

    public RegisterRequest() {
        super("http://t.service.example/user/submit/reg");
    }
}
