/*
 * Lets the user set an invite code: the title bar's confirm button sends the typed text with
 * VcodeRequest. When errorCode is 0 the screen closes with a toast confirming the code.
 */
package com.telrivel.florist.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.user.request.VcodeRequest;
import com.telrivel.florist.utils.ClickUtils;

public class SubmitVCodeActivity extends BaseSlideActivity {

    private EditText codeInput;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_submit_code);
        BaseTitleBar baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);

        baseTitleBar.setTitle("设置邀请码");
        baseTitleBar.setSubmitButtonText("确定");
        baseTitleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickUtils.isFastClick() returns true send nothing.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                submitInviteCode();
            }
        });


        codeInput = (EditText) findViewById(R.id.register_input);
        codeInput.setHint("输入邀请码，设置后不可修改");
    }


    /**
     * No loading indicator is shown and only onResponse is overridden. This code calls finish only
     * when errorCode is 0, so any other reply leaves the screen open with the input unchanged.
     */
    private void submitInviteCode() {
        VcodeRequest vcodeRequest = new VcodeRequest();
        // The code is sent exactly as typed; an empty box is not rejected here.
        vcodeRequest.addParam("code", codeInput.getText().toString());

        requestManager.send(vcodeRequest, new ResponseCallback() {

            @Override
            public void onResponse(String response, boolean cache) {
                super.onResponse(response, cache);
                if (errorCode == 0) {
                    finish();
                    Toast.makeText(getApplicationContext(), "邀请码填写成功！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
