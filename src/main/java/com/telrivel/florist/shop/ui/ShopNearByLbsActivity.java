/*
 * Lists shops around the device position held by the BaiduLocation singleton. Opening the screen
 * sends a nearby-shop request, and the search button sends a nearby-goods request with the typed
 * word instead. Both go through load(), which adds the coordinates, collects the returned shops
 * and then replaces every row of the list. Each row shows the shop's name and address, plus its
 * distance measured from the same coordinates.
 */
package com.telrivel.florist.shop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.baidumap.BaiduLocation;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.shop.model.ShopModel;
import com.telrivel.florist.shop.request.NearbyGoodsRequest;
import com.telrivel.florist.shop.request.NearbyShopRequest;
import com.telrivel.florist.utils.ClickUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 附近农资店: the shops near the device's last location fix, each with its distance from there;
 * a goods name finds the nearby shops that sell it.
 */
public class ShopNearByLbsActivity extends BaseSlideActivity {

    /**
     * goodsInput holds the search word, and shopList is the container whose child rows load()
     * rebuilds on each successful answer.
     */
    private EditText goodsInput;
    private LinearLayout shopList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shop_nearby);
        ((BaseTitleBar) findViewById(R.id.title_bar)).setTitle("附近农资店");
        goodsInput = (EditText) findViewById(R.id.nearby_goods_input);
        shopList = (LinearLayout) findViewById(R.id.nearby_list);
        findViewById(R.id.nearby_search).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                NearbyGoodsRequest request = new NearbyGoodsRequest();
                // The word is trimmed, and an empty word is still sent.
                request.addParam("word", goodsInput.getText().toString().trim());
                load(request);
            }
        });
        // The first load has no word, so it lists the shops nearby without filtering by goods.
        load(new NearbyShopRequest());
    }

    private void load(BaseRequest request) {
        // The callback later reads lat and lon from this same instance when it works out each
        // row's distance.
        final BaiduLocation location = BaiduLocation.getInstance();
        // A coordinate of exactly 0 counts as no location fix. In that case a toast shows, nothing
        // is sent, and the current rows stay as they are.
        if (location.lat == 0 || location.lon == 0) {
            ToastHelper.getInstance().setText("获取定位失败").show();
            return;
        }
        // The request carries the location as decimal strings.
        request.addParam("lat", location.lat + "");
        request.addParam("lon", location.lon + "");
        hideInputMethod();
        requestManager.send(request, new LoadingCallback(this) {
            // onParse fills the shops list, and onSuccess then draws it.
            final ArrayList<ShopModel> shops = new ArrayList<>();

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                JSONArray list = data.optJSONArray("list");
                // A missing "list" array yields zero shops, so the list is simply emptied on
                // success.
                for (int i = 0; list != null && i < list.length(); i++) {
                    shops.add(new ShopModel(list.optJSONObject(i)));
                }
            }

            @Override
            protected void onSuccess() {
                // The old rows are removed first, so a new search replaces the list instead of
                // adding to it.
                shopList.removeAllViews();
                for (ShopModel shop : shops) {
                    // Inflating against shopList with attach set to false gives the row its layout
                    // params without adding it; addView adds it below.
                    View row = getLayoutInflater().inflate(R.layout.item_shop_row, shopList, false);
                    ((TextView) row.findViewById(R.id.row_text)).setText(shop.name + "\n" + shop.address);
                    ((TextView) row.findViewById(R.id.row_action)).setText(shop.getDistanceText(location.lat, location.lon));
                    shopList.addView(row);
                }
            }
        });
    }
}
