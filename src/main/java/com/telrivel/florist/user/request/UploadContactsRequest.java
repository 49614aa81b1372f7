/*
 * Request to the contacts submit endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class UploadContactsRequest extends BaseRequest {
    public UploadContactsRequest() {
        super("http://t.service.example/friends/submit/contacts");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
