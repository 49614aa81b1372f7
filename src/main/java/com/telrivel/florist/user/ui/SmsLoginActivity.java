/*
 * Signs in by SMS code: submit sends the encoded phone, the code and the channel id as a
 * LoginRequest. With a zero errorCode, onParse hands the whole answer to UserHelper, and
 * onResponse marks the login done, posts a refresh event and closes the screen.
 */
package com.telrivel.florist.user.ui;

import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.LoginRequest;
import com.telrivel.florist.utils.ChannelUtils;
import com.telrivel.florist.utils.CryptoUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/** Sign in with a code sent by SMS; a success closes the sign-in screens as PhoneLoginActivity does. */
public class SmsLoginActivity extends PhoneCodeActivity {

    @Override
    protected void initViews() {
        super.initViews();
        baseTitleBar.setTitle("短信快捷登录");
        submitButton.setText("登录");
    }

    @Override
    protected void submit(String phone, String code) {
        LoginRequest request = new LoginRequest();
        request.addParam("phone", CryptoUtils.encrypt(phone));
        request.addParam("code", code);
        // aid is the manifest's CHANNEL meta-data, or an empty value when that is absent.
        request.addParam("aid", ChannelUtils.getChannelId());
        showLoading("登录中，请稍后");
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onParse(JSONObject result, boolean cache) throws JSONException {
                // The user info is written while the answer is parsed, so it is in place before
                // onResponse posts LoginRefreshEvent to its subscribers.
                if (0 == errorCode) {
                    UserHelper.getInstance().writeUserInfo(result.toString());
                }
            }

            @Override
            public void onResponse(String msg, boolean cache) {
                hideLoading();
                if (0 == errorCode) {
                    // The flag is a static shared through LoginActivity rather than a result
                    // returned by this screen. The event goes to the default EventBus, so any
                    // subscriber that is registered hears of the login.
                    LoginActivity.loginSuccess = true;
                    EventBus.getDefault().post(new LoginRefreshEvent());
                    finish();
                }
            }
        });
    }
}
