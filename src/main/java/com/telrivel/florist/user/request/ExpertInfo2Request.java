/*
 * POST request for the expertinfo2 endpoint; the constructor taking an int targets the trends path
 * instead.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ExpertInfo2Request extends BaseRequest {
	public ExpertInfo2Request() {
		super("http://t.service.example/user/expertinfo2");
	}
	
	public ExpertInfo2Request(int uid) {
		super("http://t.service.example/user/trends");
	}
	
	
	@Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
