/*
 * Supplies the card for every item of a CardAdapter of DialogueModel; the items themselves reach
 * it through CardAdapter's own methods, as DialogueListActivity does with setItems.
 */
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.model.DialogueModel;
import com.telrivel.florist.question.widget.DialogueCardView;

/** Paid-question dialogues, each in a DialogueCardView. */
public class DialogueAdapter extends CardAdapter<DialogueModel> {

    public DialogueAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is not looked at, so every dialogue, whatever its kind, gets a new
     * DialogueCardView.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new DialogueCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
