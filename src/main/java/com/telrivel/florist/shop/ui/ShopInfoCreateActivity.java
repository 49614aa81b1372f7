/*
 * Collects a new shop's details, turns the typed address into coordinates with a geocoder request,
 * and then sends a create request that carries those coordinates. The submit button runs locate(),
 * and create() runs only from the geocoder's success callback. create() reads all five inputs
 * again when it runs, so it sends whatever the fields hold at that moment. After a successful
 * create the screen shows a toast and closes.
 */
package com.telrivel.florist.shop.ui;

import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.shop.request.CreateShopRequest;
import com.telrivel.florist.shop.request.GeocoderRequest;
import com.telrivel.florist.utils.ClickUtils;

import org.json.JSONObject;

import static com.telrivel.florist.utils.ViewUtils.text;

/**
 * 申请农资店: the shop's name, contact, phone, address and introduction. The address is located
 * by the geocoder, then the shop is created with its place and the screen closes.
 */
public class ShopInfoCreateActivity extends BaseSlideActivity {

    /**
     * The five form fields are bound once in initViews and read through text() by both locate and
     * create.
     */
    private EditText nameInput;
    private EditText contactInput;
    private EditText phoneInput;
    private EditText addressInput;
    private EditText introInput;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_shop_create);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("申请农资店");
        titleBar.setSubmitButtonText("提交");
        // Submit goes to locate rather than create, because the create request needs the geocoded
        // lat and lon first.
        titleBar.setSubmitOnClick(v -> locate());
        nameInput = (EditText) findViewById(R.id.shop_name);
        contactInput = (EditText) findViewById(R.id.shop_contact);
        phoneInput = (EditText) findViewById(R.id.shop_phone);
        addressInput = (EditText) findViewById(R.id.shop_address);
        introInput = (EditText) findViewById(R.id.shop_intro);
    }

    private void locate() {
        // Repeated taps in quick succession are dropped, so one press cannot start two geocode and
        // create chains.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Only name, phone and address are required; contact and introduction may be sent empty. A
        // missing required field shows a toast and sends nothing.
        if (text(nameInput).isEmpty() || text(phoneInput).isEmpty() || text(addressInput).isEmpty()) {
            ToastHelper.getInstance().setText("请填写店名、电话和地址").show();
            return;
        }
        // The keyboard is hidden before the request starts.
        hideInputMethod();
        GeocoderRequest request = new GeocoderRequest();
        request.addParam("address", text(addressInput));
        requestManager.send(request, new LoadingCallback(this) {
            // The callback keeps the parsed coordinates in its own fields so that onSuccess can
            // pass them on to create.
            double lat;
            double lon;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                lat = data.optDouble("lat");
                lon = data.optDouble("lon");
            }

            @Override
            protected void onSuccess() {
                create(lat, lon);
            }
        });
    }

    private void create(double lat, double lon) {
        CreateShopRequest request = new CreateShopRequest();
        request.addParam("name", text(nameInput));
        request.addParam("contact", text(contactInput));
        request.addParam("phone", text(phoneInput));
        request.addParam("address", text(addressInput));
        request.addParam("intro", text(introInput));
        // The coordinates go out as decimal strings made by concatenation, so 30.25 is sent as
        // "30.25".
        request.addParam("lat", lat + "");
        request.addParam("lon", lon + "");
        requestManager.send(request, new LoadingCallback(this) {
            @Override
            protected void onSuccess() {
                ToastHelper.getInstance().setText("提交成功").show();
                // finish is called only on success, so after a failed create the filled form stays
                // open and can be submitted again.
                finish();
            }
        });
    }
}
