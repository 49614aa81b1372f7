/*
 * Binds an ArticleModel into a card that shows the article's title and image. The item at position
 * 0 also shows a header telling the user how many experts the question went to. A click on the
 * body, filtered by ClickUtils.isFastClick, opens ArticleDetailActivity with the article id and
 * the whole model as extras.
 */
package com.telrivel.florist.question.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.article.model.ArticleModel;
import com.telrivel.florist.article.ui.ArticleDetailActivity;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.widget.refreshlayout.BaseCardView;
import com.telrivel.florist.utils.ClickUtils;

public class QArticleCardView extends BaseCardView implements View.OnClickListener {
    private View header;
    private View body;
    private TextView title;
    private ArticleModel article;
    private ImageView image;
    /**
     * Set only by the two-argument constructor. The other constructors leave it at 0, so their
     * header shows the message without a count.
     */
    private int expertCount;
    private TextView text;

    public QArticleCardView(Context context, int expertCount) {
        super(context);
        this.expertCount = expertCount;
    }

    public QArticleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QArticleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        body = findView(R.id.body);
        body.setOnClickListener(this);
        title = (TextView) findView(R.id.title);
        image = (ImageView) findView(R.id.image);
        header = findView(R.id.header);
        text = (TextView) findView(R.id.text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cardview_qarticle;
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            if (v == body) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ArticleDetailActivity.class);
                // article is assigned only in setInfo, so the body is expected to be clicked only
                // after an ArticleModel has been bound.
                intent.putExtra("id", article.id);
                intent.putExtra("BUNDLE_ARTICLE", article);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void setInfo(Object info) {
        if (info instanceof ArticleModel) {
            article = (ArticleModel) info;
            if (position == 0) {
                header.setVisibility(View.VISIBLE);
                // With expertCount 3 the %s slot yields the sentence naming 3 experts. A count of
                // 0 or below selects the shorter message.
                text.setText(expertCount > 0 ? String.format("您的问题已发送给%s位专家", expertCount) : "您的问题已发送");
            } else {
                header.setVisibility(View.GONE);
            }
            title.setText(article.title);
            ImageLoader.load(image, article.image);
            // innerView gets this listener as well, but onClick starts the activity only when the
            // clicked view is body.
            innerView.setOnClickListener(this);
        }
    }
}
