/*
 * Card adapter that gives every view type a QuestionBiaoCardView; binding ignores the model and
 * passes the card only its first and last position flags.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.widget.QuestionBiaoCardView;

public class QuestionBiaoAdapter extends CardAdapter {

    public QuestionBiaoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int type) {
        return new QuestionBiaoCardView(context);
    }

    /**
     * With 3 items, position 0 gets (true, false) and position 2 gets (false, true); a single item
     * gets (true, true).
     */
    @Override
    protected void bindCardView(int position, BaseCardView view, Object model) {
        ((QuestionBiaoCardView) view).applyPadding(position == 0, position + 1 == getItemCount());
    }
}
