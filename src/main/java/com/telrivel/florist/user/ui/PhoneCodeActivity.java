package com.telrivel.florist.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.user.request.SmsCodeRequest;
import com.telrivel.florist.utils.ClickUtils;
import com.telrivel.florist.utils.PhoneUtils;

/**
 * A screen that sends an SMS code to the typed phone number, then submits the number with the
 * code: the SMS login, the password reset and the phone binding. A number that is not valid
 * shows the valid_phone hint and sends nothing.
 */
public abstract class PhoneCodeActivity extends BaseSlideActivity implements View.OnClickListener {
    /** Hidden unless the screen shows it. */
    protected EditText passwordInput;
    protected TextView submitButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView codeButton;

    /** Sends the screen's request for the valid phone number and the typed code. */
    protected abstract void submit(String phone, String code);

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_phone_code);
        baseTitleBar = findViewById(R.id.title_bar);
        phoneInput = findViewById(R.id.phone_number);
        codeInput = findViewById(R.id.code_input);
        passwordInput = findViewById(R.id.password_input);
        codeButton = findViewById(R.id.code_btn);
        codeButton.setOnClickListener(this);
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String phone = phoneInput.getText().toString();
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastHelper.getInstance().setText(getText(R.string.valid_phone)).show();
        } else if (v == codeButton) {
            requestManager.send(new SmsCodeRequest(phone), new ResponseCallback());
            codeInput.requestFocus();
        } else if (v == submitButton) {
            submit(phone, codeInput.getText().toString());
        }
    }
}
