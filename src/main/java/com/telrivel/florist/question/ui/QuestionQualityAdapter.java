/*
 * Card adapter for QuestionQualityModel items that creates a QuestionQualityCardView for every
 * view type and hands each card the one PageIndexListener given at construction.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.callback.PageIndexListener;
import com.telrivel.florist.question.model.QuestionQualityModel;
import com.telrivel.florist.question.widget.QuestionQualityCardView;

public class QuestionQualityAdapter extends CardAdapter<QuestionQualityModel> {

    private PageIndexListener listener;

    public QuestionQualityAdapter(Context context, PageIndexListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int type) {
        return new QuestionQualityCardView(context, listener);
    }

    /**
     * Binding does nothing here; the listener reaches each card only through createCardView.
     */
    @Override
    protected void bindCardView(int position, BaseCardView view, Object model) {
    }
}
