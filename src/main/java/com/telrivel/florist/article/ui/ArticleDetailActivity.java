/*
 * Shows one article's title and picture. It uses a parcelled ArticleModel straight away when the
 * Intent holds one, and otherwise asks the server for the article by its id. Both paths end in
 * showArticle, which fills the title view and hands the image link to ImageLoader.
 */
package com.telrivel.florist.article.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.article.model.ArticleModel;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One article: the title and picture of the ArticleModel it is handed (BUNDLE_ARTICLE, from an
 * article card), or of the article loaded by the "id" that a push hands.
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
            showArticle(article);
            return;
        }
        BaseRequest request = new BaseRequest("http://api.plantdoctor.example/article/detail");
        // Without an "id" extra the request sends 0.
        request.addParam("id", "" + getIntent().getIntExtra("id", 0));
        requestManager.send(request, new ResponseCallback() {
            // Holds the article parsed in onParse so that onResponse can show it.
            ArticleModel loaded;

            @Override
            public void onParse(JSONObject result, boolean fromCache) throws JSONException {
                super.onParse(result, fromCache);
                // A missing "article" object still yields an ArticleModel, with id 0 and an empty
                // title and image.
                loaded = new ArticleModel(result.optJSONObject("article"));
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // The article is shown only when errorCode is 0, and any other code leaves the
                // views as the layout made them.
                if (errorCode == 0) {
                    showArticle(loaded);
                }
            }
        });
    }

    private void showArticle(ArticleModel article) {
        ((TextView) findViewById(R.id.article_title)).setText(article.title);
        ImageLoader.load((ImageView) findViewById(R.id.article_image), article.image);
    }
}
