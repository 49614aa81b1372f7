/*
 * Password-reset submit request that uses BaseRequest's default HTTP method.
 */
package com.telrivel.florist.user.request;

import com.telrivel.florist.base.net.BaseRequest;

public class ResetPasswordRequest extends BaseRequest {

    public ResetPasswordRequest() {
        super("http://t.service.example/user/submit/resetpwd");
    }

}
