// SKELETON issue 7
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.model.DialogueModel;

/** The dialogues an expert served. */
public class DialogueAdapter extends CardAdapter<DialogueModel> {

    public DialogueAdapter(Context context) {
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
