// SKELETON issue 5
package com.telrivel.florist.user.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;

/** The rows of a user's page: the user card, then the user's trends. */
public class NewUserInfoAdapter extends CardAdapter<Object> {

    public NewUserInfoAdapter(Context context) {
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
