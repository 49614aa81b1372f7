/*
 * A menu screen with two entries: one opens CheckSearchActivity with searchType 1, and the other
 * opens ShopNearByLbsActivity.
 */
package com.telrivel.florist.user.ui;

import android.content.Intent;
import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.check.ui.CheckSearchActivity;
import com.telrivel.florist.check.ui.CheckSearchConfig;
import com.telrivel.florist.shop.ui.ShopNearByLbsActivity;
import com.telrivel.florist.utils.ClickUtils;

public class NongChaChaActivity extends BaseSlideActivity implements  View.OnClickListener{
    private View chaNongYaoView;
    private View fuJinDianView;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_nongchacha);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("农查查");
        baseTitleBar.refreshView();

        chaNongYaoView = findViewById(R.id.chaNongYao);
        chaNongYaoView.setOnClickListener(this);
        fuJinDianView  = findViewById(R.id.fuJindian);
        fuJinDianView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored, so neither screen is started twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if(v == chaNongYaoView){
            Intent intent = new Intent();
            intent.setClass(this,CheckSearchActivity.class);
            // searchType is a static field, so it is set before startActivity rather than carried
            // in the Intent. It keeps the value 1 until other code changes it.
            CheckSearchConfig.searchType = 1;
            startActivity(intent);
        }
        else if(v == fuJinDianView){
            Intent intent = new Intent();
            intent.setClass(this,ShopNearByLbsActivity.class);
            startActivity(intent);
        }
    }
}
