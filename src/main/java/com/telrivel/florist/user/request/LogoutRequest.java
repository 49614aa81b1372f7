/*
 * Logout submit request that uses BaseRequest's default HTTP method.
 */
package com.telrivel.florist.user.request;

import com.telrivel.florist.base.net.BaseRequest;

public class LogoutRequest extends BaseRequest {
    public LogoutRequest() {
        super("http://t.service.example/user/submit/logout");
    }
}
