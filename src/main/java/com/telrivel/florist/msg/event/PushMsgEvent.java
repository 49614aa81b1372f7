/*
 * Wraps a PushMsgModel so it can be posted on EventBus.
 */
package com.telrivel.florist.msg.event;

import com.telrivel.florist.push.model.PushMsgModel;

public class PushMsgEvent {
    private PushMsgModel pushMsg;

    public PushMsgEvent(PushMsgModel pushMsgModel) {
        pushMsg = pushMsgModel;
    }
}
