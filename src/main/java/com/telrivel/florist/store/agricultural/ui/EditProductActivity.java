/*
 * Reuses the product detail screen's loading with its own layout, its own id extra and an edit
 * form. initViews binds the views and then calls the inherited load(), which hands the product to
 * the overridden show() to fill a summary line and the three inputs. Saving validates the inputs
 * and sends a modify request with productId. On success the locally built values are shown again
 * instead of reloading the product.
 */
package com.telrivel.florist.store.agricultural.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.store.expert.model.ProductModel;
import com.telrivel.florist.store.expert.request.GenericUrlRequest;
import com.telrivel.florist.store.expert.ui.ProductDetailActivity;
import com.telrivel.florist.utils.ClickUtils;

import static com.telrivel.florist.utils.ViewUtils.text;

/**
 * A product of the farm supply shop to edit (extra BUNDLE_ID, from a push): loaded as the store
 * loads a product; its name, price and description, none of them empty, are saved, and the
 * screen then shows the saved values.
 */
public class EditProductActivity extends ProductDetailActivity {

    /**
     * infoView shows the summary line, and the three inputs hold the editable name, price and
     * description.
     */
    private TextView infoView;
    private EditText nameInput;
    private EditText priceInput;
    private EditText descInput;

    @Override
    protected void parseIntent() {
        // This replaces the parent's BUNDLE_PID lookup; a missing BUNDLE_ID leaves productId at 0.
        productId = getIntent().getIntExtra("BUNDLE_ID", 0);
    }

    @Override
    protected void initViews() {
        // super.initViews is not called, so the parent's layout and its cart button are never set
        // up here.
        setContentView(R.layout.activity_edit_product);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("编辑商品");
        titleBar.setSubmitButtonText("保存");
        titleBar.setSubmitOnClick(v -> save());
        infoView = (TextView) findViewById(R.id.product_info);
        nameInput = (EditText) findViewById(R.id.product_name_input);
        priceInput = (EditText) findViewById(R.id.product_price_input);
        descInput = (EditText) findViewById(R.id.product_desc_input);
        // load must run after the views are bound, because show writes into them when the answer
        // arrives.
        load();
    }

    @Override
    protected void show(ProductModel product) {
        // For name "Seed", price "9.9" and description "Fast", the summary reads "Seed ¥9.9" on
        // one line and "Fast" on the next.
        infoView.setText(product.name + " ¥" + product.price + "\n" + product.description);
        nameInput.setText(product.name);
        priceInput.setText(product.price);
        descInput.setText(product.description);
    }

    private void save() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Built from null, so it starts with id 0 and empty strings; it only carries the typed
        // values to the request and to show.
        final ProductModel product = new ProductModel(null);
        product.name = text(nameInput);
        product.price = text(priceInput);
        product.description = text(descInput);
        // All three fields are required. If any is empty, a toast shows and nothing is sent.
        if (product.name.isEmpty() || product.price.isEmpty() || product.description.isEmpty()) {
            ToastHelper.getInstance().setText("请填写名称、价格和描述").show();
            return;
        }
        BaseRequest request = new GenericUrlRequest("http://api.server.example:8088/market/goods/submit/modify");
        // The product to modify is identified by the productId taken from the intent.
        request.addParam("id", productId + "");
        request.addParam("name", product.name);
        request.addParam("price", product.price);
        request.addParam("description", product.description);
        hideInputMethod();
        requestManager.send(request, new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                ToastHelper.getInstance().setText("保存成功").show();
                // The screen shows the values that were sent, not a fresh copy from the server.
                show(product);
            }
        });
    }
}
