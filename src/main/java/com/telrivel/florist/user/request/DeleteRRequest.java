/*
 * Admin request to the delr endpoint, with getMethod overridden to send it as POST.
 */
package com.telrivel.florist.user.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class DeleteRRequest extends BaseRequest {

	public DeleteRRequest() {
		super("http://t.service.example/user/admin/delr");
	}
	
	@Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
