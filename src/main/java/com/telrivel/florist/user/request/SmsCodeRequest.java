/*
 * POST request asking the server for an SMS code; the phone number and the stored token are added
 * as parameters at construction.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.utils.CryptoUtils;

public class SmsCodeRequest extends BaseRequest {

    public SmsCodeRequest(String phone) {
        super("http://t.service.example/sms/code");

        // The phone number is passed through CryptoUtils.encrypt before it is added.
        addParam("phone", CryptoUtils.encrypt(phone));

        // The token is read when the request is built, and is empty when none has been saved.
        addParam("token", UserHelper.getInstance().getToken());

    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
