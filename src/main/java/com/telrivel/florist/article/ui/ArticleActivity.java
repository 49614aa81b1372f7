package com.telrivel.florist.article.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.ui.ArticleAdapter;

/** The articles it is handed (BUNDLE_ARTICLES, from a quality feed item); none names a source. */
public class ArticleActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_title_list);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("致富经");
        PullRefreshLayout list = findViewById(R.id.listview);
        list.setEnabled(false);
        ArticleAdapter adapter = new ArticleAdapter(this);
        list.setAdapter(adapter);
        if (getIntent().hasExtra("BUNDLE_ARTICLES")) {
            adapter.setData(getIntent().getParcelableArrayListExtra("BUNDLE_ARTICLES"));
        }
    }
}
