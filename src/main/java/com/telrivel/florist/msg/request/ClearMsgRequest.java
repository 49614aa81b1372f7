/*
 * POST request that asks the server to clear messages of one type. The type value goes into the
 * URL through ParamBuilder.
 */
package com.telrivel.florist.msg.request;

import com.android.volley.Request;
import com.telrivel.florist.base.net.BaseRequest;

public class ClearMsgRequest extends BaseRequest {
    public ClearMsgRequest(int type) {
        super("http://t.server.example/usermsg2/submit/clear" + new ParamBuilder()
                .add("type", type).build());
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
