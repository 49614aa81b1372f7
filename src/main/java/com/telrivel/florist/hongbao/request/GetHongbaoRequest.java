/*
 * Request whose only setup is passing a fixed get-path URL to BaseRequest.
 */
package com.telrivel.florist.hongbao.request;

import com.telrivel.florist.base.net.BaseRequest;

public class GetHongbaoRequest extends BaseRequest {
    public GetHongbaoRequest() {
        super("http://t.app.example/event/hongbao/get");
    }

}
