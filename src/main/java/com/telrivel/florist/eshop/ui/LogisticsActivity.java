/*
 * Shows an order's number at once, then asks the server for that order by the intent's id and
 * appends its delivery details below. The answer is handled in two steps: onParse keeps the
 * "order" object, and onResponse hands it to showOrder only when errorCode is 0 and the object was
 * present. showOrder is protected so that a subclass can append other parts of the same order
 * instead.
 */
package com.telrivel.florist.eshop.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The delivery of an order of the points shop (extra "id"): the order is loaded by its id and its
 * delivery company, number and steps are shown.
 */
public class LogisticsActivity extends BaseSlideActivity {

    protected TextView orderText;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_shop_text);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("物流信息");
        orderText = findViewById(R.id.shop_text);
        // The number is shown before the request returns; showOrder appends to this text rather
        // than replacing it.
        orderText.setText(String.format("订单号：%s", getIntent().getIntExtra("id", 0)));
        loadOrder();
    }

    private void loadOrder() {
        BaseRequest request = new BaseRequest("http://t.app.example/shop/order/detail");
        request.addParam("id", getIntent().getIntExtra("id", 0) + "");
        requestManager.send(request, new ResponseCallback() {
            // Carries the parsed object from onParse to onResponse.
            JSONObject order;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                order = data.optJSONObject("order");
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                if (errorCode == 0 && order != null) {
                    showOrder(order);
                }
            }
        });
    }

    /** Adds what the loaded order holds to the order number: here its delivery. */
    protected void showOrder(JSONObject order) {
        orderText.append(String.format("\n快递公司：%s\n快递单号：%s", order.optString("company"),
                order.optString("number")));
        JSONArray steps = order.optJSONArray("steps");
        // A missing steps array adds no lines; each step adds one line with its time, then its
        // content.
        for (int i = 0; steps != null && i < steps.length(); i++) {
            JSONObject step = steps.optJSONObject(i);
            orderText.append(String.format("\n%s %s", step.optString("time"), step.optString("content")));
        }
    }
}
