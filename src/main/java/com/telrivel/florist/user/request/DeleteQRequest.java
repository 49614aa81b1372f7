/*
 * Admin request to the delq endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DeleteQRequest extends BaseRequest {
    public DeleteQRequest() {
        super("http://t.service.example/user/admin/delq");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
