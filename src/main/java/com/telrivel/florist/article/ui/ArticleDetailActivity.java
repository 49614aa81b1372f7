// SKELETON issue 6
package com.telrivel.florist.article.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** One article (extra "id"). */
public class ArticleDetailActivity extends BaseSlideActivity {
}
