/*
 * Entrance request whose aid query parameter is the channel id, using BaseRequest's default
 * method.
 */
package com.telrivel.florist.user.request;

import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.utils.ChannelUtils;

public class EntranceRequest extends BaseRequest {
    public EntranceRequest() {
        super("http://t.service.example/entrance?aid=" + ChannelUtils.getChannelId());
    }
}
