/*
 * Request for the expert-info endpoint, with getMethod overridden to send it as GET.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ExpertInfoRequest extends BaseRequest {
	public ExpertInfoRequest() {
		super("http://t.service.example/user/expertinfo");
	}
	
	@Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
