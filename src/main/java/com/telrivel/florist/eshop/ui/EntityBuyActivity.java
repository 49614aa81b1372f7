/*
 * Shows the goods, count and total of the preorder kept in the intent and collects the receiver's
 * name, phone and address. It then sends them with the preorder's id. initViews reads the order
 * that parseIntent stored, so the text line and total() depend on that extra. submit checks all
 * three boxes before any request, and the screen closes only when the request succeeds.
 */
package com.telrivel.florist.eshop.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.eshop.model.ProductModel;
import com.telrivel.florist.eshop.model.ShopOrderModel;

import java.math.BigDecimal;

import static com.telrivel.florist.utils.ViewUtils.text;

/**
 * The checkout of a preorder of the points shop (extra BUNDLE_ProductModel): the goods, count and
 * total, and the receiver's name, phone and address. Confirming sends the order and closes.
 */
public class EntityBuyActivity extends BaseSlideActivity {

    private ShopOrderModel order;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;

    @Override
    protected void parseIntent() {
        order = (ShopOrderModel) getIntent().getSerializableExtra("BUNDLE_ProductModel");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_entity_buy);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("确认订单");
        titleBar.setSubmitButtonText("确认");
        titleBar.setSubmitOnClick(v -> submit());
        TextView text = findViewById(R.id.shop_text);
        // One line gives name*count and the next the total; e.g. goods named Rose ordered 3 times
        // read Rose*3 above 合计： and the total.
        text.setText(String.format("%s*%s\n合计：%s", order.goods.name, order.count, total()));
        nameInput = findViewById(R.id.buy_name);
        phoneInput = findViewById(R.id.buy_phone);
        addressInput = findViewById(R.id.buy_address);
    }

    /** The price of the count in the goods' pay type: 2 cash, 1 coins, else both. */
    private String total() {
        ProductModel goods = order.goods;
        // Worked out before the pay type is checked because the mixed case needs it as well; e.g.
        // 50 coins a piece times 3 gives 150.
        int coins = goods.coins * order.count;
        if (goods.payType == 1) {
            return String.format("%s金币", coins);
        }
        // An empty price counts as zero. Otherwise BigDecimal keeps the price's decimals: "12.50"
        // times a count of 3 gives 37.50.
        BigDecimal price = TextUtils.isEmpty(goods.price) ? BigDecimal.ZERO : new BigDecimal(goods.price);
        price = price.multiply(BigDecimal.valueOf(order.count));
        return goods.payType == 2 ? String.format("%s元", price) : String.format("%s元+%s金币", price, coins);
    }

    private void submit() {
        // Any empty box stops the order with a toast before anything is sent.
        if (TextUtils.isEmpty(text(nameInput)) || TextUtils.isEmpty(text(phoneInput))
                || TextUtils.isEmpty(text(addressInput))) {
            ToastHelper.getInstance().setText("请填写收货人、手机号和地址").show();
            return;
        }
        hideInputMethod();
        BaseRequest request = new BaseRequest("http://t.app.example/shop/submit/order");
        // The order is placed against the preorder's id from the intent, not the product's id.
        request.addParam("preorder_id", order.id + "");
        request.addParam("name", text(nameInput));
        request.addParam("phone", text(phoneInput));
        request.addParam("address", text(addressInput));
        requestManager.send(request, new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                // Only success closes the screen; otherwise it stays open with the typed details
                // still in the boxes.
                finish();
            }
        });
    }
}
