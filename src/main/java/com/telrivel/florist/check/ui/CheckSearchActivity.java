package com.telrivel.florist.check.ui;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

/**
 * Searches the check database of the kind CheckSearchConfig.searchType names (1: pesticides). No
 * search service is known to the app, so the screen shows the kind it was opened for.
 */
public class CheckSearchActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_check_search);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle(CheckSearchConfig.searchType == 1 ? "查农药" : "农查查");
        baseTitleBar.hideSubmitButton();
    }
}
