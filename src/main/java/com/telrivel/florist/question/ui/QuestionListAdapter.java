/*
 * Creates QuestionCardViews and, at creation time, looks in the hosting activity for a
 * QuestionEditFlowBar. Only when that bar is found does a card get a long-press handler that shows
 * the bar for it.
 */
package com.telrivel.florist.question.ui;

import android.app.Activity;
import android.content.Context;

import com.telrivel.florist.R;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.widget.QuestionCardView;
import com.telrivel.florist.question.widget.QuestionEditFlowBar;

/**
 * Questions in QuestionCardViews. On a screen with a QuestionEditFlowBar, a long press on a
 * question opens the bar for its card.
 */
public class QuestionListAdapter extends CardAdapter<QuestionModel> {

    public QuestionListAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        final QuestionCardView card = new QuestionCardView(context);
        // The context must be an Activity for this cast. findViewById returns null on screens
        // whose layout has no bar.
        final QuestionEditFlowBar flowBar = ((Activity) context).findViewById(R.id.question_flow_bar);
        if (flowBar != null) {
            card.findViewById(R.id.question_card_view).setOnLongClickListener(v -> {
                flowBar.show(card);
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
        return card;
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
