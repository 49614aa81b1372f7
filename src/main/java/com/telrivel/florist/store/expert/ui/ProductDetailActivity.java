/*
 * Loads one product by the id in BUNDLE_PID, shows its name and price, and lets the user add one
 * to the cart. productId, load() and show() are protected, so a subclass can take the id from
 * elsewhere, call load with its own layout, and draw the product differently while reusing the
 * request. addToCart sends the same productId with an amount of 1.
 */
package com.telrivel.florist.store.expert.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.store.expert.model.ProductModel;
import com.telrivel.florist.store.expert.request.CartAddRequest;
import com.telrivel.florist.store.expert.request.GoodsInfoRequest;
import com.telrivel.florist.utils.ClickUtils;

import org.json.JSONObject;

/** A product of the expert store (extra BUNDLE_PID): its name and price, and a button that puts one in the cart. */
public class ProductDetailActivity extends BaseSlideActivity {

    /**
     * productId is 0 when the extra is missing; both the load and the cart request send it.
     */
    protected int productId;

    @Override
    protected void parseIntent() {
        productId = getIntent().getIntExtra("BUNDLE_PID", 0);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_product_detail);
        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle("商品详情");
        findViewById(R.id.product_cart_add).setOnClickListener(v -> addToCart());
        // load runs after setContentView because show looks its views up when the answer arrives.
        load();
    }

    /** Loads the product productId and shows it. */
    protected void load() {
        GoodsInfoRequest request = new GoodsInfoRequest();
        request.addParam("id", productId + "");
        requestManager.send(request, new ResponseCallback() {
            ProductModel product;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                // With no "goods" object, the model keeps its defaults, so product is never null
                // and shows an empty name and a bare "¥".
                product = new ProductModel(data.optJSONObject("goods"));
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // Only an answer with errorCode 0 is drawn; any other answer leaves the screen
                // unchanged.
                if (errorCode == 0) {
                    show(product);
                }
            }
        });
    }

    /**
     * The views are looked up by id on each call rather than kept in fields.
     */
    protected void show(ProductModel product) {
        ((TextView) findViewById(R.id.product_name)).setText(product.name);
        ((TextView) findViewById(R.id.product_price)).setText("¥" + product.price);
    }

    private void addToCart() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        CartAddRequest request = new CartAddRequest();
        request.addParam("id", productId + "");
        // Each tap adds exactly one unit, so tapping twice sends two separate requests.
        request.addParam("amount", "1");
        requestManager.send(request, new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                ToastHelper.getInstance().setText("已加入购物车").show();
            }
        });
    }
}
