package com.telrivel.florist.question.ui;

import android.content.Context;

import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.base.widget.refreshlayout.CardAdapter;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.model.MainFragmentTabModel;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.widget.QuestionCardView;

import java.util.ArrayList;

/**
 * The questions and events of a question channel, each in a QuestionCardView of the channel.
 * While the list is a cached page, its last card shows the refresh button, which reloads the
 * channel.
 */
public class QuestionAdapter extends CardAdapter<Object> {

    private final MainFragmentTabModel channel;
    private boolean showRefresh;

    public QuestionAdapter(BaseActivity context, MainFragmentTabModel channel) {
        super(context);
        this.channel = channel;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new QuestionCardView(context, channel);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((QuestionCardView) cardView).setRefreshVisible(showRefresh && position == getItemCount() - 1);
    }

    /**
     * Shows a page of at most pageSize items; a first page replaces the list. showRefresh is set
     * for a cached page.
     */
    public void setPageData(boolean firstPage, int pageSize, PullRefreshLayout layout, ArrayList<Object> page,
                            boolean fromCache, boolean showRefresh) {
        this.showRefresh = showRefresh;
        setItems(firstPage, page.size() < pageSize, layout, page, fromCache);
    }

    /** The cards send their requests through their screen's sender, this owner: nothing to keep. */
    public void setOwner(Object owner) {
    }

    /** A new question goes to the top. */
    public void addQuestion(QuestionModel question) {
        addItem(0, question);
    }
}
