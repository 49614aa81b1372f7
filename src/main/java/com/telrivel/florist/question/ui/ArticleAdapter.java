package com.telrivel.florist.question.ui;

import android.content.Context;
import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.article.model.ArticleModel;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.question.widget.QArticleCardView;

import java.util.ArrayList;

/**
 * Articles in QArticleCardViews: the row of a quality feed item and the article list, neither of
 * which shows the card's "question sent" header.
 */
public class ArticleAdapter extends CardAdapter<ArticleModel> {

    public ArticleAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new QArticleCardView(context, 0);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        cardView.findViewById(R.id.header).setVisibility(View.GONE);
    }

    public void setData(ArrayList<ArticleModel> articles) {
        addItems(articles);
    }
}
