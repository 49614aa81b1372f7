/*
 * Sends one expert-info request as the screen is built and fills the two text views from the
 * "info" object of the answer.
 */
package com.telrivel.florist.user.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.user.request.ExpertInfoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's expert information as submitted: identity (title) and introduction. */
public class ExpertInfoActivity extends BaseSlideActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_expert_info);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("我的专家信息");
        baseTitleBar.hideSubmitButton();
        requestManager.send(new ExpertInfoRequest(), new ResponseCallback() {
            // Kept between onParse and onResponse, and it stays null when the answer has no "info"
            // object, in which case the views keep their layout text.
            JSONObject info;

            @Override
            public void onParse(JSONObject data, boolean fromCache) throws JSONException {
                super.onParse(data, fromCache);
                info = data.optJSONObject("info");
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // optString gives an empty string for a missing identity or intro, so a partial
                // record still fills both views.
                if (info != null) {
                    ((TextView) findViewById(R.id.expert_identity)).setText(info.optString("identity"));
                    ((TextView) findViewById(R.id.expert_intro)).setText(info.optString("intro"));
                }
            }
        });
    }
}
