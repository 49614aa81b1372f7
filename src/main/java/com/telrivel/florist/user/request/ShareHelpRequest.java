/*
 * Request to the help share submit endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ShareHelpRequest extends BaseRequest {

    public ShareHelpRequest() {
        super("http://t.service.example/help/submit/share");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
