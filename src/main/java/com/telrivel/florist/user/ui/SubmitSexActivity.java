/*
 * Lets the user pick one of three gender options, with the current choice from the cached user
 * info marked by a check icon. There is no save button, since the title bar's submit is hidden.
 * Each tap on a row moves the check mark and sends UpdateInfoRequest with modifies=sex and the
 * value 0, 1 or 2. When errorCode is 0 the reply is stored as user info and the screen closes.
 */
package com.telrivel.florist.user.ui;

import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.UpdateInfoRequest;
import com.telrivel.florist.utils.ClickUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择个人性别
 */
public class SubmitSexActivity extends BaseSlideActivity implements View.OnClickListener {

    private TextView noneView;
    private TextView maleView;
    private TextView femaleView;


    /**
     * Shows icon_duihao as the right-hand drawable on one row and clears the other two. For
     * example, 1 marks male and 2 marks female, while any other value, such as 0 or an unexpected
     * 5, marks the none row.
     */
    private void showSelectedSex(int sex) {
        if (sex == 1) {
            noneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            maleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_duihao, 0);
            femaleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (sex == 2) {
            noneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            maleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            femaleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_duihao, 0);
        } else {
            noneView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_duihao, 0);
            maleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            femaleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_submit_sex);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("性别");
        titleBar.setActivity(this);
        titleBar.hideSubmitButton();
        titleBar.setBackButtonText("取消");

        noneView = (TextView) findViewById(R.id.sex_none);
        noneView.setOnClickListener(this);
        maleView = (TextView) findViewById(R.id.sex_male);
        maleView.setOnClickListener(this);
        femaleView = (TextView) findViewById(R.id.sex_female);
        femaleView.setOnClickListener(this);
        // The gender value of the cached user info decides the starting check mark; that user info
        // must not be null here.
        showSelectedSex(UserHelper.getInstance().getUserInfo().gender);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Only the three rows register this listener, so v is always one of them and a sex value
        // is always added to the request.
        showLoading("保存中");

        UpdateInfoRequest request = new UpdateInfoRequest();
        request.addParam("modifies", "sex");

        if (v == noneView) {
            request.addParam("sex", "0");
            // The mark moves as soon as the tap is handled, before the server replies.
            showSelectedSex(0);
        } else if (v == maleView) {
            request.addParam("sex", "1");
            showSelectedSex(1);
        } else if (v == femaleView) {
            request.addParam("sex", "2");
            showSelectedSex(2);
        }

        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                hideLoading();
            }

            @Override
            public void onResponse(String response, boolean cache) {
                super.onResponse(response, cache);
                // Success closes the screen; hideLoading runs for any response code and on error.
                if (errorCode == 0) {
                    finish();
                }
                hideLoading();
            }

            @Override
            public void onParse(JSONObject json, boolean cache) throws JSONException {
                super.onParse(json, cache);

                // When errorCode is 0 the reply JSON is handed to writeUserInfo as a string.
                if (errorCode == 0) {
                    UserHelper.getInstance().writeUserInfo(json.toString());
                }
            }
        });

    }
}
