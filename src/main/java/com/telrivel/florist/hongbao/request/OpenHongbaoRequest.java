/*
 * Request whose only setup is passing a fixed open-path URL to BaseRequest.
 */
package com.telrivel.florist.hongbao.request;

import com.telrivel.florist.base.net.BaseRequest;

public class OpenHongbaoRequest extends BaseRequest {
    public OpenHongbaoRequest() {
        super("http://t.app.example/event/hongbao/open");
    }

}
