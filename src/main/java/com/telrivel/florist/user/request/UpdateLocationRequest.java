/*
 * Request to the location-update endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class UpdateLocationRequest extends BaseRequest {

    public UpdateLocationRequest() {
        super("http://t.service.example/user/location/update");
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
