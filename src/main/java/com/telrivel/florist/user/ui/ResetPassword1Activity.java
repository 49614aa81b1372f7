/*
 * Resets a password through the shared phone-and-code screen: it shows the password box and
 * retitles the screen, and its submit sends the phone, the code and the new password. Only a zero
 * errorCode shows the toast and closes the screen. Any other result leaves the screen open with
 * the inputs kept, though the loading view is hidden either way.
 */
package com.telrivel.florist.user.ui;

import android.view.View;

import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.user.request.ResetPasswordRequest;
import com.telrivel.florist.utils.CryptoUtils;

/** Sets a new password for the phone number, proved by a code sent by SMS. */
public class ResetPassword1Activity extends PhoneCodeActivity {

    @Override
    protected void initViews() {
        super.initViews();
        baseTitleBar.setTitle("重置密码");
        passwordInput.setVisibility(View.VISIBLE);
        submitButton.setText("重置密码");
    }

    @Override
    protected void submit(String phone, String code) {
        ResetPasswordRequest request = new ResetPasswordRequest();
        // The phone goes through CryptoUtils.encrypt, while the code and the new password are sent
        // as typed; nothing here checks the password.
        request.addParam("phone", CryptoUtils.encrypt(phone));
        request.addParam("code", code);
        request.addParam("pwd", passwordInput.getText().toString());
        showLoading("提交中");
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onResponse(String msg, boolean cache) {
                hideLoading();
                if (0 == errorCode) {
                    ToastHelper.getInstance().setText("密码已重置，请重新登录").show();
                    finish();
                }
            }
        });
    }
}
