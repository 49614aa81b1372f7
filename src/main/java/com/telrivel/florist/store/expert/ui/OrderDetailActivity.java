/*
 * Shows one order and sends its actions. orderId is read from the intent once and is added to
 * every request. onResume calls load(), which asks createDetailRequest() for the request;
 * subclasses override it to load from another address. load parses "order" and hands it to show(),
 * which rebuilds the cards. Every child of order_actions sends its clicks to onClick, which picks
 * a request type and passes it to act(). act() then either reloads the order or opens the returned
 * url in the web view.
 */
package com.telrivel.florist.store.expert.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.store.expert.holder.AddressHolder;
import com.telrivel.florist.store.expert.holder.DeliveryHolder;
import com.telrivel.florist.store.expert.holder.KeyValuePair;
import com.telrivel.florist.store.expert.holder.OrderDetailHolder;
import com.telrivel.florist.store.expert.holder.OrderHolder;
import com.telrivel.florist.store.expert.model.DeliveryModel;
import com.telrivel.florist.store.expert.model.OrdelDetailsModel;
import com.telrivel.florist.store.expert.model.OrdersModel;
import com.telrivel.florist.store.expert.request.AliSignRequest;
import com.telrivel.florist.store.expert.request.AliTradeStatusRequest;
import com.telrivel.florist.store.expert.request.CancelOrderRequest;
import com.telrivel.florist.store.expert.request.ConfirmOrderRequest;
import com.telrivel.florist.store.expert.request.OrderDetailRequest;
import com.telrivel.florist.store.expert.request.PayQuestionRequest;
import com.telrivel.florist.store.expert.request.PayUrlRequest;
import com.telrivel.florist.store.expert.request.ReceivedOrderRequest;
import com.telrivel.florist.store.expert.request.SplitOrderRequest;
import com.telrivel.florist.store.expert.request.WeixinPrepayRequest;
import com.telrivel.florist.store.expert.widget.StoreCardView;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.TimeUtils;
import com.telrivel.florist.web.NongysWebViewActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * An order of the expert store (extra "id"), loaded whenever the screen shows: its summary, lines,
 * address, delivery, state, time and rebate, and a button for each of its actions. An action sends the
 * order's id and then loads the order again, so its state is always the server's; no payment
 * service is in the app, so a pay action only sends its request, and a pay page that an action
 * answers with ("url") opens in the web view.
 */
public class OrderDetailActivity extends BaseSlideActivity implements View.OnClickListener {

    /**
     * orderId is 0 when the "id" extra is missing, and it is then sent as "0".
     */
    private int orderId;
    private LinearLayout itemsView;

    @Override
    protected void parseIntent() {
        orderId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order_detail);
        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle("订单详情");
        itemsView = (LinearLayout) findViewById(R.id.order_items);
        // Every child of order_actions gets this listener; a child whose id matches no case in
        // onClick does nothing.
        ViewGroup actions = (ViewGroup) findViewById(R.id.order_actions);
        for (int i = 0; i < actions.getChildCount(); i++) {
            actions.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        // Loading in onResume rather than initViews also refreshes the order when the user returns
        // from the web pay page or another screen.
        super.onResume();
        load();
    }

    /** The request that loads the order. */
    protected BaseRequest createDetailRequest() {
        return new OrderDetailRequest();
    }

    private void load() {
        // Subclasses change only which request is used; the id is added here either way.
        BaseRequest request = createDetailRequest();
        request.addParam("id", orderId + "");
        requestManager.send(request, new ResponseCallback() {
            OrdersModel order;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                // If the answer has no "order", order stays null and the cards already shown are
                // left unchanged.
                JSONObject json = data.optJSONObject("order");
                if (json != null) {
                    order = new OrdersModel(json);
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (order != null) {
                    show(order);
                }
            }
        });
    }

    /**
     * Card order is the summary, one card per order line, then address, delivery, state, time and
     * rebate. An order with 2 lines therefore gives 2 + 6 = 8 cards.
     */
    private void show(OrdersModel order) {
        ArrayList<Object> items = new ArrayList<>();
        items.add(new OrderHolder(order));
        for (OrdelDetailsModel line : order.lines) {
            items.add(new OrderDetailHolder(line));
        }
        items.add(new AddressHolder(order.addr));
        // The delivery card's model is assembled from order fields: delivery becomes id,
        // totalAmount becomes quantity, and fee becomes fee.
        DeliveryModel delivery = new DeliveryModel();
        delivery.id = order.delivery;
        delivery.quantity = order.totalAmount;
        delivery.fee = order.fee;
        items.add(new DeliveryHolder(delivery));
        // The state is shown as its raw value, converted to text by concatenation.
        items.add(new KeyValuePair("订单状态", order.state + ""));
        items.add(new KeyValuePair("下单时间", TimeUtils.formatTime(order.ctime)));
        items.add(new KeyValuePair("返利", "¥" + order.rebate));
        // The old cards are removed first, so a reload replaces them instead of duplicating them.
        itemsView.removeAllViews();
        for (Object item : items) {
            StoreCardView card = new StoreCardView(this);
            card.setInfo(item);
            itemsView.addView(card);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the last one are ignored, so one press sends one action.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Each button maps to one request type, and all of them go through act with the same order
        // id.
        switch (v.getId()) {
            case R.id.order_cancel:
                act(new CancelOrderRequest());
                break;
            case R.id.order_confirm:
                act(new ConfirmOrderRequest());
                break;
            case R.id.order_received:
                act(new ReceivedOrderRequest());
                break;
            case R.id.order_split:
                act(new SplitOrderRequest());
                break;
            case R.id.order_pay:
                act(new PayUrlRequest());
                break;
            case R.id.order_alipay:
                act(new AliSignRequest());
                break;
            case R.id.order_weixin:
                act(new WeixinPrepayRequest());
                break;
            case R.id.order_pay_status:
                act(new AliTradeStatusRequest());
                break;
            case R.id.order_pay_question:
                act(new PayQuestionRequest());
                break;
        }
    }

    private void act(BaseRequest request) {
        request.addParam("id", orderId + "");
        requestManager.send(request, new LoadingCallback(this) {
            // The "url" from the action's answer is kept here for onSuccess.
            String url;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                url = data.optString("url");
            }

            @Override
            protected void onSuccess() {
                // optString gives an empty string when "url" is missing. In that case the order is
                // reloaded to show its new state; otherwise the url opens in the web view.
                if (TextUtils.isEmpty(url)) {
                    load();
                } else {
                    // No reload happens here; onResume reloads the order when the user comes back
                    // from the page.
                    startActivity(new Intent(OrderDetailActivity.this, NongysWebViewActivity.class)
                            .putExtra("BUNDLE_COMMON_WEBVIEW_URL", url));
                }
            }
        });
    }
}
