// SKELETON issue 6
package com.telrivel.florist.article.ui;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** The list of articles. */
public class ArticleActivity extends BaseSlideActivity {
}
