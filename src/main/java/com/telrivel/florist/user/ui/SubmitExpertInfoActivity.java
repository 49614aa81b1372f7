/*
 * Lets the user apply as an expert. The title bar's submit button, guarded against repeated taps,
 * sends the identity and introduction as an ApplyExpertRequest. The callback is built with the
 * screen and a submitting text, and its onSuccess shows a toast and closes the screen.
 */
package com.telrivel.florist.user.ui;

import android.widget.EditText;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.LoadingCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.user.request.ApplyExpertRequest;
import com.telrivel.florist.utils.ClickUtils;

/**
 * Applies to become an expert with the identity (title) and introduction that the user card
 * shows for experts; closes once the application is taken.
 */
public class SubmitExpertInfoActivity extends BaseSlideActivity {

    private EditText identityInput;
    private EditText introInput;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_submit_expert_info);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("申请专家");
        baseTitleBar.setSubmitButtonText("提交");
        baseTitleBar.setSubmitOnClick(v -> {
            if (!ClickUtils.isFastClick()) {
                apply();
            }
        });
        identityInput = (EditText) findViewById(R.id.expert_identity);
        introInput = (EditText) findViewById(R.id.expert_intro);
    }

    private void apply() {
        // Closes the keyboard first, since the screen may finish as soon as the request succeeds.
        hideInputMethod();
        ApplyExpertRequest request = new ApplyExpertRequest();
        // Both texts go as typed, untrimmed. An empty field is sent as an empty value, since
        // nothing here checks either input.
        request.addParam("identity", identityInput.getText().toString());
        request.addParam("intro", introInput.getText().toString());
        requestManager.send(request, new LoadingCallback(this, "提交中") {
            @Override
            protected void onSuccess() {
                ToastHelper.getInstance().setText("申请已提交，请等待审核").show();
                finish();
            }
        });
    }
}
