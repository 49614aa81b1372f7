package com.telrivel.florist.user.ui;

import android.content.Context;

import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.widget.NewUserCardView;

/**
 * The rows of a user's page, each a NewUserCardView: the user card (a UserModel, first), then the
 * user's trends (TrendsModel). Only the user card shows its header.
 */
public class NewUserInfoAdapter extends CardAdapter<Object> {

    public NewUserInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new NewUserCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((NewUserCardView) cardView).updateHeadVisibility(item instanceof UserModel, false);
    }
}
