/*
 * Loads the user's scores and the product list in one request and shows the product names in a
 * list. The products are kept in the same order as the names, so a tapped row maps back to its
 * product by position. Scores are shown again whenever a ScoreChangeEvent is posted on the default
 * EventBus, which this screen joins in initViews and leaves in onDestroy. Tapping a row opens a
 * new popup for that product.
 */
package com.telrivel.florist.eshop.ui;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.eshop.event.ScoreChangeEvent;
import com.telrivel.florist.eshop.model.LuckInfoModel;
import com.telrivel.florist.eshop.model.ProductModel;
import com.telrivel.florist.eshop.widget.AddCartPopup;
import com.telrivel.florist.eshop.widget.HongbaoPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The points shop: the user's scores and the products. A product of kind 4 or 5 is a lucky draw
 * of one or ten prizes and opens the lucky-draw red packet; any other opens the order popup. Each
 * product opens a new popup, so its count starts afresh.
 */
public class NewShopActivity extends BaseSlideActivity {

    private TextView scoresText;
    /**
     * Kept parallel to the adapter's names: row i of the list is products.get(i).
     */
    private final ArrayList<ProductModel> products = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_new_shop);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("积分商城");
        scoresText = findViewById(R.id.shop_text);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.shop_list);
        list.setAdapter(adapter);
        // position indexes products directly, which holds because products and the adapter are
        // refilled together from the same parsed list.
        list.setOnItemClickListener((parent, view, position, id) -> openProduct(products.get(position)));
        EventBus.getDefault().register(this);
        loadProducts();
    }

    private void loadProducts() {
        requestManager.send(new BaseRequest("http://t.app.example/shop/goods/list"), new ResponseCallback() {
            int scores;
            // Filled while parsing and copied into products only when errorCode is 0, so a failed
            // load leaves the shown list as it was.
            ArrayList<ProductModel> list = new ArrayList<>();

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                scores = data.optInt("scores");
                JSONArray array = data.optJSONArray("list");
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(new ProductModel(array.optJSONObject(i)));
                }
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                if (errorCode == 0) {
                    showScores(scores);
                    // Both are cleared before refilling, so a repeated load replaces the rows
                    // instead of appending duplicates.
                    products.clear();
                    products.addAll(list);
                    adapter.clear();
                    for (ProductModel product : list) {
                        adapter.add(product.name);
                    }
                }
            }
        });
    }

    private void openProduct(ProductModel product) {
        if (product.kind == 4 || product.kind == 5) {
            LuckInfoModel luckInfo = new LuckInfoModel();
            luckInfo.title = product.name;
            // The first image, if any, becomes the popup's avatar; with no images it stays empty.
            luckInfo.avatarUrl = product.images.isEmpty() ? "" : product.images.get(0);
            new HongbaoPopup(this, luckInfo, product.id, product.kind).showPopup();
        } else {
            AddCartPopup cartPopup = new AddCartPopup(this);
            cartPopup.showPopup();
            cartPopup.bindProduct(product);
        }
    }

    private void showScores(int scores) {
        scoresText.setText(String.format("我的积分：%s", scores));
    }

    @Subscribe
    public void onScoreChange(ScoreChangeEvent event) {
        showScores(event.scores);
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initViews, so score events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
