/*
 * Signs a user in with phone number and password. initViews relies on parseIntent having stored
 * needClose and presetPhone. A text watcher moves focus to the password once the phone number is
 * valid. Submitting sends a LoginRequest whose onParse caches the returned user info; on success,
 * onResponse sets LoginActivity.loginSuccess, posts LoginRefreshEvent and closes the screen. The
 * other two buttons switch to password reset or SMS login and finish this screen.
 */
package com.telrivel.florist.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.LoginRequest;
import com.telrivel.florist.utils.ChannelUtils;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.CryptoUtils;
import com.telrivel.florist.utils.DensityUtils;
import com.telrivel.florist.utils.PhoneUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号登录页
 */

public class PhoneLoginActivity extends BaseSlideActivity implements View.OnClickListener {
    private EditText phoneInput, passwordInput;
    private TextView submitButton, resetButton, quickLoginButton;
    /**
     * Read from BUNDLE_NEEDCLOSE; when true, onNewIntent finishes this screen.
     */
    private boolean needClose = false;
    /**
     * Empty unless the intent supplies BUNDLE_PHONE. An empty value lets the posted runnable
     * insert the device number.
     */
    private String presetPhone = "";

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_phone_login);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("手机号登录");
        titleBar.setBackButtonText("取消");
        titleBar.refreshView();

        phoneInput = (EditText) findViewById(R.id.login_input_username);
        // The posted runnable runs after initViews returns. Without a presetPhone it fills in the
        // device number.
        phoneInput.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(presetPhone)) {
                    phoneInput.setText(DensityUtils.getPhoneNumber());
                }
            }
        });
        // passwordInput is assigned further down. The listener only fires on text changes, and the
        // first setText in this method comes after that assignment.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A valid number moves focus to the password. An invalid one shows a toast only at
                // exactly 11 characters, so partial input stays silent while the user types.
                if (PhoneUtils.isValidPhone(s.toString())) {
                    // 获取焦点
                    passwordInput.requestFocus();
                } else if (s.length() == 11) {
                    ToastHelper.getInstance().setText(PhoneLoginActivity.this.getText(R.string.valid_phone)).show();
                }
            }
        });

        passwordInput = (EditText) findViewById(R.id.login_input_password);
        submitButton = (TextView) findViewById(R.id.login_button_submit);
        submitButton.setOnClickListener(this);

        resetButton = (TextView) findViewById(R.id.login_button_reset);
        resetButton.setOnClickListener(this);

        // This runs before the posted runnable, so the watcher sees the preset number first. With
        // an empty preset, the runnable then replaces it with the device number.
        phoneInput.setText(presetPhone);

        quickLoginButton = (TextView)findViewById(R.id.login_button_quick);
        quickLoginButton.setOnClickListener(this);
    }

    @Override
    protected void parseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            needClose = extras.getBoolean("BUNDLE_NEEDCLOSE", false);
            presetPhone = extras.getString("BUNDLE_PHONE", "");
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == submitButton) {
            // The phone is captured at click time, so both callbacks check this value, not
            // whatever the field holds later.
            final String phone = phoneInput.getText().toString();
            LoginRequest request = new LoginRequest();
            // The phone is sent through CryptoUtils.encrypt, and aid carries the channel id.
            request.addParam("phone", CryptoUtils.encrypt(phone));
            request.addParam("pwd", passwordInput.getText().toString());
            request.addParam("aid", ChannelUtils.getChannelId());
            showLoading("登录中，请稍后");
            requestManager.send(request, new ResponseCallback() {
                @Override
                public void onError(VolleyError error) {
                    hideLoading();
                    super.onError(error);
                }

                @Override
                public void onResponse(String msg, boolean cache) {
                    super.onResponse(msg, cache);

                    if (0 == errorCode) {
                        // A success response for a number that fails local validation only shows
                        // the invalid-phone toast and leaves the screen open; onParse skipped the
                        // cache write for it too.
                        if (PhoneUtils.isValidPhone(phone)) {
                            LoginActivity.loginSuccess = true;
                            // NewUserInfoActivity listens for this event and reloads when the
                            // profile matches.
                            EventBus.getDefault().post(new LoginRefreshEvent());
                            finish();
                        } else {
                            ToastHelper.getInstance().setText(PhoneLoginActivity.this.getText(R.string.valid_phone)).show();
                        }
                    }
                    // Runs for every response, successful or not.
                    hideLoading();
                }

                @Override
                public void onParse(JSONObject result, boolean cache) throws JSONException {
                    super.onParse(result, cache);
                    // Uses the same condition as onResponse, so user info is written only when the
                    // response succeeds and the phone is valid.
                    if (0 == errorCode && PhoneUtils.isValidPhone(phone)) {
                        //登录信息写入缓存
                        UserHelper.getInstance().writeUserInfo(result.toString());
                    }
                }
            });
        } else if (v == resetButton) {
            Intent intent = new Intent();
            intent.setClass(this, ResetPassword1Activity.class);
            startActivity(intent);
            // Finishing after starting the next screen removes this one from the back stack; the
            // quick-login branch does the same.
            finish();
        } else if (v == quickLoginButton) {
            Intent intent = new Intent();
            intent.setClass(this, SmsLoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Uses the needClose value parseIntent stored. When it is true, any new intent delivered
        // to this instance closes it.
        if (needClose) {
            finish();
        }
    }
}
