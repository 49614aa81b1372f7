/*
 * Second registration step. It receives the phone from Register1Activity, sends an SMS code as
 * soon as the views are built, and registers with that phone, the entered code and a password. The
 * code button runs a 60-second countdown: showCountdown starts a one-second CountDownTask, and
 * each task calls showCountdown again until it reaches 0 and re-enables the button. A
 * VerifyCodeObserver, registered in onCreate and removed in onDestroy, copies a verification code
 * from a matching SMS body into the code field. A successful registration caches the returned user
 * info, marks login success, posts LoginRefreshEvent and asks UserHelper to check the profile
 * before finishing.
 */
package com.telrivel.florist.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.net.TaskHandler;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.question.event.LoginRefreshEvent;
import com.telrivel.florist.user.SmsObserver;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.RegisterRequest;
import com.telrivel.florist.user.request.SmsCodeRequest;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.CryptoUtils;
import com.telrivel.florist.web.NongysWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Register2Activity extends BaseSlideActivity implements View.OnClickListener {
    /**
     * Set from BUNDLE_PHONE in parseIntent. It stays empty without extras and becomes null if the
     * extras lack that key.
     */
    private String phone = "";
    private TextView submitButton;
    private TextView codeButton;
    private EditText codeInput;
    private EditText passwordInput;
    private VerifyCodeObserver smsObserver;
    private View agreementView;

    private void sendSmsCode(String phone) {
        SmsCodeRequest smsRequest = new SmsCodeRequest(phone);
        // The countdown starts without waiting for the request; the plain ResponseCallback leaves
        // the result to the base class.
        requestManager.send(smsRequest, new ResponseCallback());
        showCountdown(60);
    }

    private void showCountdown(int second) {
        // Example: showCountdown(2) shows 2 and disables the button. One second later it shows 1,
        // and the next call with 0 restores the green button and its label.
        if (second > 0) {
            codeButton.setBackgroundResource(R.drawable.btn_white_b_grey_l);
            codeButton.setTextColor(getResources().getColor(R.color.master_text_color_2));
            codeButton.setText(String.format("重新发送%s", second));
            codeButton.setClickable(false);
            // Each task waits one second and then calls showCountdown(second - 1), which starts
            // the next task.
            new CountDownTask(this, second).start();
        } else {
            codeButton.setBackgroundResource(R.drawable.btn_master_green);
            codeButton.setTextColor(getResources().getColor(R.color.master_white_color));
            codeButton.setClickable(true);
            codeButton.setText("获取验证码");
        }
    }

    private void submitRegister() {
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.addParam("phone", CryptoUtils.encrypt(phone));
        registerRequest.addParam("code", codeInput.getText().toString());
        registerRequest.addParam("pwd", passwordInput.getText().toString());
        requestManager.send(registerRequest, new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                hideLoading();
                super.onError(error);
            }

            @Override
            public void onResponse(String msg, boolean cache) {
                // Loading is hidden before the base class handles the response, on every outcome.
                hideLoading();
                super.onResponse(msg, cache);
                if (errorCode == 0) {
                    LoginActivity.loginSuccess = true;
                    EventBus.getDefault().post(new LoginRefreshEvent());
                    // Runs after the cache write in onParse and the login event, just before this
                    // screen finishes.
                    UserHelper.getInstance().checkProfileComplete(Register2Activity.this);
                    finish();
                }
            }

            @Override
            public void onParse(JSONObject result, boolean cache) throws JSONException {
                super.onParse(result, cache);

                if (0 == errorCode) {
                    //登录信息写入缓存
                    UserHelper.getInstance().writeUserInfo(result.toString());
                }
            }

            @Override
            public void onStart() {
                // The loading view appears when the request starts, not at the click.
                showLoading("注册中");
                super.onStart();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_msgcode);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("获取验证码");
        titleBar.refreshView();

        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        codeInput = (EditText) findViewById(R.id.code_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        codeButton = (TextView) findViewById(R.id.code_btn);
        codeButton.setOnClickListener(this);
        agreementView = findViewById(R.id.sns_register_xieyi);
        agreementView.setOnClickListener(this);

        // A code is requested as soon as the screen opens, with the phone read by parseIntent.
        sendSmsCode(phone);
    }

    @Override
    protected void parseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            phone = extras.getString("BUNDLE_PHONE");
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v == codeButton) {
            // While counting down the button is not clickable, so this runs only after the
            // countdown reaches 0.
            sendSmsCode(phone);
        } else if (v == submitButton) {
            submitRegister();
        } else if (v == agreementView) {
            Intent intent = new Intent();
            intent.setClass(this, NongysWebViewActivity.class);
            intent.putExtra("BUNDLE_COMMON_WEBVIEW_URL", "http://t.example/h5/user/terms");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is given the request manager's handler.
        smsObserver = new VerifyCodeObserver(this, requestManager.getHandler());
        // true also delivers changes for URIs below SMS_URI.
        getContentResolver().registerContentObserver(SmsObserver.SMS_URI, true, smsObserver);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    /**
     * The static class holds the activity in a field. Each task carries the seconds left at its
     * start and performs one tick.
     */
    private static class CountDownTask extends com.telrivel.florist.base.BaseTask {

        Register2Activity activity;
        int secondsLeft;

        public CountDownTask(Register2Activity activity, int second) {
            super(activity.requestManager.getHandler());
            this.activity = activity;
            this.secondsLeft = second;
        }

        /**
         * The Integer argument is ignored; the next value comes from secondsLeft, so 60 becomes
         * 59.
         */
        protected void onTick(Integer data) {
            activity.showCountdown(secondsLeft - 1);
        }

        @Override
        protected void onResult(Object result) {
            // The cast holds because doInBackground returns the Integer from sleepOneSecond.
            onTick((Integer) result);
        }

        @Override
        protected Object doInBackground() {
            return sleepOneSecond();
        }

        protected Integer sleepOneSecond() {
            // An interrupted sleep is swallowed and 0 is still returned, so that tick fires early.
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            return 0;
        }
    }

    private class VerifyCodeObserver extends SmsObserver {

        public VerifyCodeObserver(Context context, TaskHandler handler) {
            super(context, handler);
        }

        @Override
        public boolean matchesFilter(String sender, String person, String body) {
            // TextUtils.isEmpty also rejects a null body. Both markers must appear in the body.
            return !TextUtils.isEmpty(body) && body.contains("验证码为") && body.contains("【花匠】");
        }

        @Override
        public void onSmsReceived(String sender, String person, String body) {
            try {
                // 截取“验证码为”之后的四位验证码
                String code = body.substring(body.indexOf("验证码为") + 4, body.indexOf("验证码为") + 8);
                codeInput.setText(code);
            } catch (Exception e) {}
        }
    }
}
