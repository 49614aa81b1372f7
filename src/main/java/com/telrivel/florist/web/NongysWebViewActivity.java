// SKELETON issue 6
package com.telrivel.florist.web;

import com.telrivel.florist.base.ui.BaseSlideActivity;

/** A web page (extra BUNDLE_COMMON_WEBVIEW_URL). */
public class NongysWebViewActivity extends BaseSlideActivity {
}
