/*
 * Shows and edits the user's shop through several requests, each carrying the shop id that
 * withShop adds. initViews binds the views, then loads the shop and, in a separate request, its
 * status. loadShop redraws the goods and promotions, with a delete action on each row. A search
 * lists suggested wares whose rows add goods, and the promotion button sends the typed title and
 * description. Every change goes through submit, which on success clears the suggestions and
 * reloads the shop, so the lists are redrawn from the server after each accepted change.
 */
package com.telrivel.florist.shop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.shop.model.ShopGoodSuggestItemModel;
import com.telrivel.florist.shop.model.ShopGoodSuggestModel;
import com.telrivel.florist.shop.model.ShopGoodsModel;
import com.telrivel.florist.shop.model.ShopModel;
import com.telrivel.florist.shop.model.ShopPromotionModel;
import com.telrivel.florist.shop.request.AddGoodsRequest;
import com.telrivel.florist.shop.request.AddPromotionRequest;
import com.telrivel.florist.shop.request.DeleteGoodsRequest;
import com.telrivel.florist.shop.request.DeletePromotionRequest;
import com.telrivel.florist.shop.request.ShopInfoRequest;
import com.telrivel.florist.shop.request.StatusRequest;
import com.telrivel.florist.shop.request.SuggestRequest;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.utils.ClickUtils;

import org.json.JSONObject;

/**
 * 我的农资店: the user's shop (UserHelper's shop id, "sid") with its status, goods and promotions.
 * Goods are found by name among the suggestions and added; a promotion is added from its title
 * and description; each goods and promotion can be deleted. Every change loads the shop again.
 */
public class ShopDetailEditActivity extends BaseSlideActivity {

    private TextView nameView;
    private TextView statusView;
    private LinearLayout goodsList;
    private LinearLayout suggestList;
    private LinearLayout promotionList;
    private EditText goodsInput;
    private EditText promotionTitleInput;
    private EditText promotionDescInput;

    @Override
    protected void initViews() {
        // The layout is set before any of the view lookups below.
        setContentView(R.layout.activity_shop_edit);
        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle("我的农资店");
        nameView = (TextView) findViewById(R.id.shop_name);
        statusView = (TextView) findViewById(R.id.shop_status);
        goodsList = (LinearLayout) findViewById(R.id.shop_goods);
        suggestList = (LinearLayout) findViewById(R.id.shop_suggest);
        promotionList = (LinearLayout) findViewById(R.id.shop_promotions);
        goodsInput = (EditText) findViewById(R.id.shop_goods_input);
        promotionTitleInput = (EditText) findViewById(R.id.shop_promotion_title);
        promotionDescInput = (EditText) findViewById(R.id.shop_promotion_desc);
        findViewById(R.id.shop_goods_search).setOnClickListener(v -> suggest());
        // The title and description are sent untrimmed and unchecked, empty fields included.
        findViewById(R.id.shop_promotion_add).setOnClickListener(v -> {
            AddPromotionRequest request = new AddPromotionRequest();
            request.addParam("title", promotionTitleInput.getText().toString());
            request.addParam("description", promotionDescInput.getText().toString());
            submit(request);
        });
        // The shop and its status are fetched by two independent requests, so either reply may
        // arrive first.
        loadShop();
        requestManager.send(withShop(new StatusRequest()), new ResponseCallback() {
            String status;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                // optString gives an empty string when "status" is missing, and the line then
                // shows just the label.
                status = data.optString("status");
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                statusView.setText("状态：" + status);
            }
        });
    }

    private BaseRequest withShop(BaseRequest request) {
        // The shop id is read from UserHelper each time a request is sent, not cached here.
        request.addParam("sid", UserHelper.getInstance().getShopId() + "");
        return request;
    }

    private void loadShop() {
        requestManager.send(withShop(new ShopInfoRequest()), new ResponseCallback() {
            // Filled by onParse and read by onResponse of the same request.
            ShopModel shop;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                shop = new ShopModel(data.optJSONObject("shop"));
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // On an error the lists keep their current rows.
                if (errorCode != 0) {
                    return;
                }
                nameView.setText(shop.name);
                // Cleared before refilling, so a reload does not duplicate rows.
                goodsList.removeAllViews();
                for (final ShopGoodsModel goods : shop.goods) {
                    // The row text joins name and regNo with a space. Each delete lambda captures
                    // its own goods, so a tap deletes that row's id.
                    addRow(goodsList, goods.name + " " + goods.regNo, "删除", v -> {
                        DeleteGoodsRequest request = new DeleteGoodsRequest();
                        request.addParam("id", goods.goodsId + "");
                        submit(request);
                    });
                }
                promotionList.removeAllViews();
                for (final ShopPromotionModel promotion : shop.promotions) {
                    // Title and description appear on two lines.
                    addRow(promotionList, promotion.title + "\n" + promotion.description, "删除", v -> {
                        DeletePromotionRequest request = new DeletePromotionRequest();
                        request.addParam("id", promotion.promotionId + "");
                        submit(request);
                    });
                }
            }
        });
    }

    /** Lists the wares whose name goes with the typed word; one is added to the goods with a tap. */
    private void suggest() {
        SuggestRequest request = new SuggestRequest();
        // The word is trimmed, and an empty word is still sent.
        request.addParam("word", goodsInput.getText().toString().trim());
        requestManager.send(request, new ResponseCallback() {
            ShopGoodSuggestModel suggestion;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                suggestion = new ShopGoodSuggestModel(data);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // Old suggestions are dropped on every search.
                suggestList.removeAllViews();
                for (final ShopGoodSuggestItemModel item : suggestion.items) {
                    addRow(suggestList, item.name + " " + item.regNo, "添加", v -> {
                        AddGoodsRequest add = new AddGoodsRequest();
                        // wid and wtype name the ware to add; submit adds the shop id.
                        add.addParam("wid", item.wareId + "");
                        add.addParam("wtype", item.wareType + "");
                        submit(add);
                    });
                }
            }
        });
    }

    /** Sends a change of the shop; when it is accepted, the suggestions close and the shop is loaded again. */
    private void submit(BaseRequest request) {
        // A quick second tap is dropped, so a row tapped twice does not send its change twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // withShop adds the sid here, so every change carries the shop id, whatever request it is.
        requestManager.send(withShop(request), new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                // Clearing the suggestions after an add keeps the same ware from being added again
                // from the old list; loadShop then redraws goods and promotions.
                suggestList.removeAllViews();
                loadShop();
            }
        });
    }

    private void addRow(LinearLayout list, String text, String action, View.OnClickListener listener) {
        // Inflated with the list as parent but not attached, so the list's layout params apply and
        // addView attaches the row once.
        View row = getLayoutInflater().inflate(R.layout.item_shop_row, list, false);
        ((TextView) row.findViewById(R.id.row_text)).setText(text);
        TextView actionView = (TextView) row.findViewById(R.id.row_action);
        actionView.setText(action);
        actionView.setOnClickListener(listener);
        list.addView(row);
    }
}
