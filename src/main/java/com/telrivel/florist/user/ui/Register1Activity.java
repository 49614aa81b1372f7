/*
 * First registration step. It validates the phone number locally, asks the server whether the
 * number is registered, and then opens PhoneLoginActivity when the server answers errorCode 1, or
 * Register2Activity with the number otherwise. The phone field is filled with the device number
 * once the post to the view runs.
 */
package com.telrivel.florist.user.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.user.request.CheckPhoneRequest;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.CryptoUtils;
import com.telrivel.florist.utils.DensityUtils;
import com.telrivel.florist.utils.PhoneUtils;

public class Register1Activity extends BaseSlideActivity implements View.OnClickListener {
    private EditText phoneInput;
    private TextView submitButton;
    public static String lastPhone = "";


    /**
     * Passes the number as BUNDLE_PHONE, which Register2Activity reads in parseIntent. It then
     * finishes this step, so back does not return here.
     */
    private void openRegister2Page(String phone) {
        Intent intent = new Intent();
        intent.setClass(this, Register2Activity.class);
        intent.putExtra("BUNDLE_PHONE", phone);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_phonenumber);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        titleBar.setTitle("填写手机号");
        titleBar.refreshView();
        titleBar.setBackButtonText("取消");


        phoneInput = (EditText) findViewById(R.id.phone_number);
        // There is no preset number here, so the device number is always written once the post
        // runs.
        phoneInput.post(new Runnable() {
            @Override
            public void run() {
                phoneInput.setText(DensityUtils.getPhoneNumber());
            }
        });
        phoneInput.setVisibility(View.VISIBLE);
        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v == submitButton) {
            // Validation runs before any request; an invalid number only shows a toast.
            if (PhoneUtils.isValidPhone(phoneInput.getText().toString())) {
                showLoading("检测手机号是否注册");
                CheckPhoneRequest checkRequest = new CheckPhoneRequest();
                // The number is encrypted with CryptoUtils before it is sent.
                checkRequest.addParam("phone", CryptoUtils.encrypt(phoneInput.getText().toString()));
                requestManager.send(checkRequest, new ResponseCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // A network error only hides the loading view and leaves the user on this
                        // step to try again.
                        hideLoading();
                        super.onError(error);
                    }

                    @Override
                    public void onResponse(String msg, boolean cache) {
                        super.onResponse(msg, cache);
                        // Loading is hidden before either navigation starts.
                        hideLoading();
                        // 1 表示手机号已注册
                        if (errorCode == 1) {
                            Intent intent = new Intent(Register1Activity.this, PhoneLoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any code other than 1, including 0, leads on to the second step. The
                            // number is read from the field again at this point.
                            openRegister2Page(phoneInput.getText().toString());
                        }
                    }
                });
            } else {
                ToastHelper.getInstance().setText(Register1Activity.this.getText(R.string.valid_phone)).show();
            }
        }
    }
}
