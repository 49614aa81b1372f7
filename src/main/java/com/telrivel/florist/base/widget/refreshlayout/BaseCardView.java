package com.telrivel.florist.base.widget.refreshlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.utils.DensityUtils;

/**
 * One card of a CardAdapter list: the layout of getLayoutId() (the inner view) above a footer,
 * loadMoreView, that the adapter shows under the last card of a paged list. Every constructor
 * inflates both and then calls initViews. The context is the screen, a BaseActivity.
 */
public abstract class BaseCardView extends LinearLayout {

    /** The adapter position of the bound item; set before setInfo. */
    public int position;
    protected View innerView;
    protected TextView loadMoreView;

    public BaseCardView(Context context) {
        super(context);
        inflateCard();
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateCard();
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateCard();
    }

    private void inflateCard() {
        setOrientation(VERTICAL);
        innerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        addView(innerView);
        loadMoreView = new TextView(getContext());
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setPadding(0, DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12));
        loadMoreView.setVisibility(GONE);
        addView(loadMoreView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public abstract int getLayoutId();

    /** Finds the views of the inner view; runs once, from the constructor. */
    protected abstract void initViews();

    /** Shows the item. */
    public abstract void setInfo(Object info);

    /** The footer's text while more pages may come. */
    protected String getRefreshLoadingText() {
        return "正在加载...";
    }

    /** The footer's text after the last page; an empty text hides the footer. */
    protected String getRefreshNoMoreText() {
        return "没有更多了";
    }

    /** Shows the footer when this is the last card of a paged list, hides it otherwise. */
    void showLoadMore(boolean last, boolean noMore) {
        String text = noMore ? getRefreshNoMoreText() : getRefreshLoadingText();
        loadMoreView.setText(text);
        loadMoreView.setVisibility(last && !TextUtils.isEmpty(text) ? VISIBLE : GONE);
    }

    /** Finds a view anywhere in the card, including the views of ViewStubs inflated since. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public View getInnerView() {
        return innerView;
    }

    /** Gives the card a fixed width in its list, e.g. in a horizontal one. */
    public void setInnerViewForRecyclerViewWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }
}
