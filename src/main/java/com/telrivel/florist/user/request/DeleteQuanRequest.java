package com.telrivel.florist.user.request;

import com.telrivel.florist.base.net.BaseRequest;

public class DeleteQuanRequest extends BaseRequest {
	public DeleteQuanRequest() {
		super("http://t.service.example/user/admin/delquan");
	}
	
	@Override
    public int getMethod() {
        return 1;
    }
}
