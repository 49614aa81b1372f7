/*
 * Lists the prizes of a lucky draw as a single text, read from the intent's list and flag. A
 * heading comes first only when the flag says a big prize was won. Each prize line is then marked
 * on its own from its bigPrize field.
 */
package com.telrivel.florist.eshop.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.eshop.model.LuckResultModel;

import java.util.ArrayList;

/**
 * The prizes of a lucky draw (extra BUNDLE_LUCK_LIST), one line each, with big prizes marked;
 * BUNDLE_TYPE says whether there is one.
 */
public class LuckDrawActivity extends BaseSlideActivity {

    private ArrayList<LuckResultModel> results;
    private boolean hasBigPrize;

    @Override
    @SuppressWarnings("unchecked")
    protected void parseIntent() {
        results = (ArrayList<LuckResultModel>) getIntent().getSerializableExtra("BUNDLE_LUCK_LIST");
        hasBigPrize = getIntent().getBooleanExtra("BUNDLE_TYPE", false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_shop_text);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("抽奖结果");
        StringBuilder builder = new StringBuilder(hasBigPrize ? "恭喜您抽中大奖！\n" : "");
        for (LuckResultModel result : results) {
            // Each line reads title：goods*count; e.g. a prize titled A of 2 roses gives A：roses*2,
            // with （大奖） added when that prize is big.
            builder.append(result.title).append("：").append(result.order.goods.name)
                    .append("*").append(result.order.count).append(result.bigPrize ? "（大奖）\n" : "\n");
        }
        ((TextView) findViewById(R.id.shop_text)).setText(builder);
    }
}
