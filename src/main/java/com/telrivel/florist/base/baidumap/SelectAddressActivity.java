/*
 * Fills in the current-address line and a row for the last location fix, and opens the city picker
 * on another tap. Whichever place is picked goes through onLocationChanged, the one point that
 * both choices share for sending the update request.
 */
package com.telrivel.florist.base.baidumap;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.select.SelectCityPopwindow;
import com.telrivel.florist.base.widget.select.model.CityInfo;
import com.telrivel.florist.base.widget.select.model.DistrictInfo;
import com.telrivel.florist.base.widget.select.model.StreetInfo;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.UserUpdateCallback;
import com.telrivel.florist.user.request.UpdateLocationRequest;
import com.telrivel.florist.utils.ClickUtils;

/**
 * Chooses the user's address: the place of the device's last fix, or a city from the city
 * picker. The chosen place goes out as district, lat and lon, as the location requests send it;
 * the answer becomes the cached user, as the profile editors' answers do, and the screen closes.
 */
public class SelectAddressActivity extends BaseSlideActivity implements SelectCityPopwindow.ISelectCityListener {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_address);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("选择地址");
        baseTitleBar.hideSubmitButton();
        // An empty address shows a fixed placeholder text instead.
        String address = UserHelper.getInstance().getUserInfo().address;
        ((TextView) findViewById(R.id.address_current)).setText(TextUtils.isEmpty(address) ? "未填写" : address);

        // fix is read at tap time, not copied, so a fix that arrives while the screen is open is
        // the one that gets sent.
        final BaiduLocation fix = BaiduLocation.getInstance();
        TextView located = (TextView) findViewById(R.id.address_location);
        // The row stays hidden when no fix has given a district yet, and its visibility is not
        // updated later while the screen stays open.
        located.setVisibility(TextUtils.isEmpty(fix.district) ? View.GONE : View.VISIBLE);
        located.setText(String.format("当前定位：%s", fix.district));
        located.setOnClickListener(v -> {
            // Taps that ClickUtils.isFastClick reports are ignored.
            if (!ClickUtils.isFastClick()) {
                onLocationChanged(fix.district, fix.lat, fix.lon);
            }
        });
        final String city = address;
        findViewById(R.id.address_city).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                new SelectCityPopwindow(this, this, city, "", "", true, false, false).show();
            }
        });
    }

    @Override
    public void onCitySelected(CityInfo city, DistrictInfo district, StreetInfo street) {
        // A picked city sends its own name as the district, together with its coordinates.
        onLocationChanged(city.name, city.lat, city.lon);
    }

    @Override
    public void onLocationChanged(String district, double lat, double lon) {
        UpdateLocationRequest request = new UpdateLocationRequest();
        request.addParam("district", district);
        // Coordinates go out as Java's default double text, such as "39.9".
        request.addParam("lat", lat + "");
        request.addParam("lon", lon + "");
        // The answer is handled by a UserUpdateCallback built for this screen.
        requestManager.send(request, new UserUpdateCallback(this));
    }
}
