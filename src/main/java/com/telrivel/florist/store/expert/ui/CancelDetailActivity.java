package com.telrivel.florist.store.expert.ui;

import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.store.expert.request.GenericUrlRequest;

/**
 * A returned order (extras "pathurl", the address of its return detail, and "id"): shown as an
 * order, without its actions.
 */
public class CancelDetailActivity extends OrderDetailActivity {

    private String pathUrl;

    @Override
    protected void parseIntent() {
        super.parseIntent();
        pathUrl = getIntent().getStringExtra("pathurl");
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle("退货详情");
        findViewById(R.id.order_actions).setVisibility(View.GONE);
    }

    @Override
    protected BaseRequest createDetailRequest() {
        return new GenericUrlRequest(pathUrl);
    }
}
