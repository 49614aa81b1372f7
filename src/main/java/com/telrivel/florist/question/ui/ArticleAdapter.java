// SKELETON issue 6
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.article.model.ArticleModel;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;

import java.util.ArrayList;

/** A horizontal row of articles. */
public class ArticleAdapter extends CardAdapter<ArticleModel> {

    public ArticleAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return null;
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }

    public void setData(ArrayList<ArticleModel> articles) {
    }
}
