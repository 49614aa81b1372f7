/*
 * Reuses the phone and code form of PhoneCodeActivity, gives it a binding title and button, and
 * sends the pair as a bind request. On success it starts a reload of the user and closes without
 * waiting for that reload to finish.
 */
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.BindPhoneRequest;
import com.telrivel.florist.utils.CryptoUtils;

/**
 * Binds a phone number to the signed-in account, then reloads the user so that the number is
 * known. With the extra BUNDLE_JUMP the binding may be skipped.
 */
public class BindPhone1Activity extends PhoneCodeActivity {

    @Override
    protected void initViews() {
        super.initViews();
        baseTitleBar.setTitle("绑定手机号");
        submitButton.setText("绑定");
        if (getIntent().getBooleanExtra("BUNDLE_JUMP", false)) {
            baseTitleBar.setSubmitButtonText("跳过");
            baseTitleBar.setSubmitOnClick(v -> finish());
        }
    }

    @Override
    protected void submit(String phone, String code) {
        BindPhoneRequest request = new BindPhoneRequest();
        // The phone goes through CryptoUtils.encrypt, while the code is sent as typed.
        request.addParam("phone", CryptoUtils.encrypt(phone));
        request.addParam("code", code);
        showLoading("绑定中");
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onResponse(String msg, boolean cache) {
                // The loading dialog closes on any answer, and on a nonzero errorCode the screen
                // stays open so the user can retry.
                hideLoading();
                if (0 == errorCode) {
                    UserHelper.getInstance().fetchUserInfo(null, PDApplication.getInstance().getRequestSender());
                    finish();
                }
            }
        });
    }
}
