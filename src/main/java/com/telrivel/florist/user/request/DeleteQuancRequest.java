/*
 * Admin request to the delquanc endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DeleteQuancRequest extends BaseRequest {
    public DeleteQuancRequest() {
        super("http://t.service.example/user/admin/delquanc");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
