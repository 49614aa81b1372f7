/*
 * Card adapter for MsgModel lists in which every row is a MsgCardView built with the shared
 * message-click listener. bindCardView does nothing in this class.
 */
package com.telrivel.florist.msg.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.msg.model.MsgModel;
import com.telrivel.florist.msg.widget.MsgCardView;
import com.telrivel.florist.msg.widget.OnMsgClickListener;

public class MsgListAdapter extends CardAdapter<MsgModel> {
    private OnMsgClickListener listener;
    public MsgListAdapter(Context context, OnMsgClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * viewType is ignored, so every row uses the same card type.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new MsgCardView(context, listener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
