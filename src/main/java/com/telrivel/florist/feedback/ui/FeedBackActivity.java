/*
 * Screen for free-text user feedback. The title bar's submit button reads two text fields and
 * posts them as content and userinfo through UserFeedbackRequest. The screen closes only when the
 * response's errorCode is 0; otherwise it stays open. A loading indicator is shown before sending
 * and hidden on both the error and the response path.
 */
package com.telrivel.florist.feedback.ui;

import android.widget.EditText;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.feedback.request.UserFeedbackRequest;
import com.telrivel.florist.utils.ClickUtils;

/**
 * 反馈
 *
 */

public class FeedBackActivity extends BaseSlideActivity {

    private EditText contentInput;
    private EditText userInfoInput;

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.activity_feedback);
        BaseTitleBar baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setTitle("意见反馈");
        baseTitleBar.setSubmitButtonText("提交");
        baseTitleBar.setBackButtonText("取消");
        // The lambda reads contentInput and userInfoInput at click time, so assigning them further
        // down is in time for any tap after initViews returns.
        baseTitleBar.setSubmitOnClick(v -> {
            // A click is dropped entirely when ClickUtils.isFastClick returns true.
            if (!ClickUtils.isFastClick()) {
                showLoading();
                UserFeedbackRequest request = new UserFeedbackRequest();
                // Empty fields are still sent, as empty strings.
                request.addParam("content", contentInput.getText()
                        .toString());
                request.addParam("userinfo", userInfoInput.getText()
                        .toString());
                requestManager.send(request, new ResponseCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // Hides the indicator first, then delegates to the base error handling.
                        hideLoading();
                        super.onError(error);
                    }

                    @Override
                    public void onResponse(String response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        // Read only after super.onResponse has run; any nonzero code keeps the
                        // screen open with the text intact.
                        if (this.errorCode == 0) {
                            FeedBackActivity.this.finish();
                        }
                        hideLoading();
                    }
                });
            }
        });

        contentInput = findViewById(R.id.kill_user_text);
        userInfoInput = findViewById(R.id.kill_user_reason);
    }
}
