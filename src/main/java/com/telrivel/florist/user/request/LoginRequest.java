/*
 * Login submit request that uses BaseRequest's default HTTP method.
 */
package com.telrivel.florist.user.request;

import com.telrivel.florist.base.net.BaseRequest;

public class LoginRequest extends BaseRequest {

    public LoginRequest() {
        super("http://t.service.example/user/submit/login");
    }
}
