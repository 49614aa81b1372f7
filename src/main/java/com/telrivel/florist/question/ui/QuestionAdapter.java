// SKELETON issue 6
package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.model.MainFragmentTabModel;
import com.telrivel.florist.question.model.QuestionModel;

import java.util.ArrayList;

/** The questions and events of a question channel. */
public class QuestionAdapter extends CardAdapter<Object> {

    public QuestionAdapter(BaseActivity context, MainFragmentTabModel channel) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return null;
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }

    /** Shows a page; the last flag tells a cached page from a network one. */
    public void setPageData(boolean firstPage, int pageSize, PullRefreshLayout layout, ArrayList<Object> page,
                            boolean fromCache, boolean cachePass) {
    }

    public void setOwner(Object owner) {
    }

    /** A new question goes to the top. */
    public void addQuestion(QuestionModel question) {
    }
}
