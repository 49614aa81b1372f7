/*
 * Callback through which a message card hands its MsgModel back to the list.
 */
package com.telrivel.florist.msg.widget;

import com.telrivel.florist.msg.model.MsgModel;

public interface OnMsgClickListener {

    void onMsgClick(MsgModel item);

}
