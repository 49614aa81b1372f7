// SKELETON issue 6
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.callback.PageIndexListener;
import com.telrivel.florist.question.callback.ReplyDetailCallback;
import com.telrivel.florist.question.widget.CardActionListener;

/** A question (position 0), then its replies. */
public class QuestionDetailAdapter extends CardAdapter<Object> {

    public QuestionDetailAdapter(Context context, ReplyDetailCallback cardListener, CardActionListener actionListener,
                                 PageIndexListener indexListener) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return null;
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
