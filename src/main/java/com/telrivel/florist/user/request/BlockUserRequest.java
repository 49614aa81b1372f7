/*
 * Admin request to the block-user endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class BlockUserRequest extends BaseRequest {

    public BlockUserRequest() {
        super("http://t.service.example/user/admin/block");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
