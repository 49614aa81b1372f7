package com.telrivel.florist.eshop.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.eshop.widget.ShopSignInPopup;

import org.json.JSONObject;

/**
 * The daily sign-in of the points shop: opening it signs the user in for today and shows the days
 * signed in a row. The last missed day is made up through the make-up sign-in popup.
 */
public class ShopLoginDayActivity extends BaseSlideActivity {

    private TextView daysText;
    private View makeUpButton;
    private ShopSignInPopup signInPopup;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_shop_login_day);
        BaseTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("每日签到");
        daysText = findViewById(R.id.shop_text);
        signInPopup = new ShopSignInPopup(this);
        makeUpButton = findViewById(R.id.login_day_makeup);
        makeUpButton.setOnClickListener(v -> signInPopup.showPopup());
        signIn("");
    }

    /** Signs in for date, a missed day, or for today when it is empty. */
    public void signIn(String date) {
        BaseRequest request = new BaseRequest("http://t.app.example/shop/submit/signin");
        request.addParam("date", date);
        requestManager.send(request, new ResponseCallback() {
            int days;
            String missedDate;
            int continuousDays;
            int missedCount;

            @Override
            public void onParse(JSONObject data, boolean fromCache) {
                days = data.optInt("days");
                missedDate = data.optString("date");
                continuousDays = data.optInt("continuousdays");
                missedCount = data.optInt("missedcount");
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                if (errorCode == 0) {
                    daysText.setText(String.format("已连续登录%s天", days));
                    makeUpButton.setVisibility(TextUtils.isEmpty(missedDate) ? View.GONE : View.VISIBLE);
                    signInPopup.setData(missedDate, continuousDays, missedCount);
                }
            }
        });
    }
}
