/*
 * Card adapter for QuestionModel items that creates a QuestionPoolCardView for every view type,
 * whatever the type argument is; its bindCardView override leaves both card and model untouched.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.widget.QuestionPoolCardView;

public class QuestionPoolAdapter extends CardAdapter<QuestionModel> {

    public QuestionPoolAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int type) {
        return new QuestionPoolCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView view, Object model) {
    }
}
