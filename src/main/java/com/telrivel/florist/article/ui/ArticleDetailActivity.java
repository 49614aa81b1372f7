package com.telrivel.florist.article.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.article.model.ArticleModel;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

/**
 * One article: the title and picture of the ArticleModel it is handed (BUNDLE_ARTICLE, from an
 * article card). A push hands only the "id", which names no source to load from.
 */
public class ArticleDetailActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_article_detail);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("致富经");
        ArticleModel article = getIntent().getParcelableExtra("BUNDLE_ARTICLE");
        if (article != null) {
            ((TextView) findViewById(R.id.article_title)).setText(article.title);
            ImageLoader.load((ImageView) findViewById(R.id.article_image), article.image);
        }
    }
}
