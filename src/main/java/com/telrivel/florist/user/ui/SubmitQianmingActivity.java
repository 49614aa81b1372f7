/*
 * Lets the user edit the personal signature, prefilled from the signature field of the cached
 * UserHelper user info. Saving sends UpdateInfoRequest with modifies set to "express" and the new
 * text under "express". When errorCode is 0 the reply JSON replaces the cached user info and the
 * screen closes. A failed save keeps the screen open with the text still in the box.
 */
package com.telrivel.florist.user.ui;

import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.request.UpdateInfoRequest;
import com.telrivel.florist.utils.ClickUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户签名
 */
public class SubmitQianmingActivity extends BaseSlideActivity {

    private EditText signatureInput;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_submit_qianming);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("个人签名");
        titleBar.setSubmitButtonText("保存");
        titleBar.setBackButtonText("取消");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Taps for which ClickUtils.isFastClick() returns true
                                          // are ignored before the keyboard is hidden or anything
                                          // is sent.
                                          if (ClickUtils.isFastClick()) {
                                              return;
                                          }
                                          hideInputMethod();

                                          showLoading("保存中");

                                          UpdateInfoRequest request = new UpdateInfoRequest();
                                          // The request's field key is "express" while the local
                                          // model field is signature; the value is sent untrimmed
                                          // and may be empty.
                                          request.addParam("modifies", "express");
                                          request.addParam("express", signatureInput.getText().toString());

                                          requestManager.send(request, new ResponseCallback() {
                                              @Override
                                              public void onError(VolleyError error) {
                                                  super.onError(error);
                                                  hideLoading();
                                              }

                                              @Override
                                              public void onResponse(String response, boolean cache) {
                                                  super.onResponse(response, cache);
                                                  // Only errorCode 0 finishes the screen. hideLoading
                                                  // is called for every response and in onError, so
                                                  // the indicator does not outlive the request.
                                                  if (errorCode == 0) {
                                                      finish();
                                                  }
                                                  hideLoading();
                                              }

                                              @Override
                                              public void onParse(JSONObject json, boolean cache) throws JSONException {
                                                  super.onParse(json, cache);

                                                  // On success the whole reply is serialized with
                                                  // toString and passed to writeUserInfo.
                                                  if (errorCode == 0) {
                                                      UserHelper.getInstance().writeUserInfo(json.toString());
                                                  }
                                              }
                                          });
                                      }
                                  }

        );

        signatureInput = (EditText)

                findViewById(R.id.userinfo_qianming);

        // getUserInfo() is dereferenced without a check, so user info must already be cached
        // before this screen starts.
        signatureInput.setText(UserHelper.getInstance().

                getUserInfo().

                signature
        );

        // Moves the cursor to the end of the prefilled signature.
        signatureInput.setSelection(signatureInput.getText().length()

        );
    }
}
