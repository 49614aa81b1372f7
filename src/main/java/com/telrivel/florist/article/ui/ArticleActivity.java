/*
 * Shows a titled pull-to-refresh list of articles. The list is either a fixed set taken from the
 * Intent or pages fetched from the server. In the second case a PageLoader builds each page's
 * request and turns each JSON item into an ArticleModel for the shared ArticleAdapter.
 */
package com.telrivel.florist.article.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.article.model.ArticleModel;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.refreshlayout.PullRefreshLayout;
import com.telrivel.florist.question.ui.ArticleAdapter;
import com.telrivel.florist.question.ui.PageLoader;

import org.json.JSONObject;

/**
 * The articles it is handed (BUNDLE_ARTICLES, from a quality feed item); handed none (the 花友
 * page), the articles loaded a page at a time.
 */
public class ArticleActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_title_list);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("致富经");
        PullRefreshLayout list = findViewById(R.id.listview);
        ArticleAdapter adapter = new ArticleAdapter(this);
        // When articles are handed in, pulling to refresh is turned off and the list is filled
        // once, so the handed set stays exactly as given.
        if (getIntent().hasExtra("BUNDLE_ARTICLES")) {
            list.setEnabled(false);
            list.setAdapter(adapter);
            adapter.setData(getIntent().getParcelableArrayListExtra("BUNDLE_ARTICLES"));
            return;
        }
        // Calling onRefresh at the end starts the first load at once, and pn is the page number
        // the loader asks for.
        new PageLoader<ArticleModel>(this, list, adapter) {
            @Override
            protected BaseRequest createRequest(int pn) {
                BaseRequest request = new BaseRequest("http://api.plantdoctor.example/article/list");
                request.addParam("pn", "" + pn);
                // rn fixes the page size at 15 items per request.
                request.addParam("rn", "15");
                return request;
            }

            @Override
            protected ArticleModel parse(JSONObject item) {
                return new ArticleModel(item);
            }
        }.onRefresh();
    }
}
