package com.telrivel.florist.wxapi;

import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.hongbao.model.HongbaoStateModel;
import com.telrivel.florist.hongbao.request.GetHongbaoRequest;

import org.greenrobot.eventbus.EventBus;

import wechat.WeChatPay;

/**
 * Hands red packets to WeChat, which pays them out. How the claim went is posted as a
 * HongbaoStateModel (state 0 when it was made) for the red-packet popup showing it.
 */
public class WxHelper {

    /** Gets the packet of the won prize id from the server and hands it to WeChat. */
    public static void openHongbao(String id) {
        GetHongbaoRequest request = new GetHongbaoRequest();
        request.addParam("id", id);
        PDApplication.getInstance().getRequestSender().send(request, new ResponseCallback() {
            @Override
            public void onResponse(String response, boolean fromCache) {
                if (errorCode == 0) {
                    WeChatPay.claimHongbao(response, (made, message) -> {
                        HongbaoStateModel state = new HongbaoStateModel();
                        state.state = made ? 0 : 1;
                        state.message = message;
                        EventBus.getDefault().post(state);
                    });
                }
            }
        });
    }
}
