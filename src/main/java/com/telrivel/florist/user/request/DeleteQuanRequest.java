/*
 * Admin request to the delquan endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DeleteQuanRequest extends BaseRequest {
	public DeleteQuanRequest() {
		super("http://t.service.example/user/admin/delquan");
	}
	
	@Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
