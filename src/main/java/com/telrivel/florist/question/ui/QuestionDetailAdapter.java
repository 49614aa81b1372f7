/*
 * Builds one ReplyDetailExtraCardView for every position, the question and its replies alike. Each
 * card gets the same three listeners, which the adapter holds for its whole life.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.callback.PageIndexListener;
import com.telrivel.florist.question.callback.ReplyDetailCallback;
import com.telrivel.florist.question.widget.CardActionListener;
import com.telrivel.florist.question.widget.ReplyDetailExtraCardView;

/** A question (position 0), then its replies, each in a ReplyDetailExtraCardView. */
public class QuestionDetailAdapter extends CardAdapter<Object> {

    /**
     * The three listeners are given to the constructor and passed unchanged to every card created.
     */
    private final ReplyDetailCallback cardListener;
    private final CardActionListener actionListener;
    private final PageIndexListener indexListener;

    public QuestionDetailAdapter(Context context, ReplyDetailCallback cardListener, CardActionListener actionListener,
                                 PageIndexListener indexListener) {
        super(context);
        this.cardListener = cardListener;
        this.actionListener = actionListener;
        this.indexListener = indexListener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        // viewType is not looked at, so the question card at position 0 is the same view class as
        // the reply cards.
        return new ReplyDetailExtraCardView(context, cardListener, actionListener, indexListener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
