/*
 * Lets the user change their display name, prefilled from the nickname of the cached UserHelper
 * user info. Saving sends UpdateInfoRequest with modifies set to "name" and the typed text under
 * "name". When errorCode is 0 the reply JSON is written back as user info and the screen closes.
 * On any other outcome the screen stays with the input unchanged.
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
 * 修改用户名
 */
public class SubmitUsernameActivity extends BaseSlideActivity {
    private EditText usernameInput;


    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_submit_username);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("用户名");
        titleBar.setActivity(this);
        titleBar.setSubmitButtonText("保存");
        titleBar.setBackButtonText("取消");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // A tap for which ClickUtils.isFastClick() returns true
                                          // is dropped, so no loading indicator or request is
                                          // started for it.
                                          if (ClickUtils.isFastClick()) {
                                              return;
                                          }
                                          hideInputMethod();

                                          showLoading("保存中");

                                          UpdateInfoRequest request = new UpdateInfoRequest();
                                          request.addParam("modifies", "name");
                                          // Sent as typed: no trimming, no empty or length check
                                          // before the request.
                                          request.addParam("name", usernameInput.getText().toString());

                                          requestManager.send(request, new ResponseCallback() {
                                              @Override
                                              public void onError(VolleyError error) {
                                                  super.onError(error);
                                                  hideLoading();
                                              }

                                              @Override
                                              public void onResponse(String response, boolean cache) {
                                                  super.onResponse(response, cache);
                                                  // errorCode 0 is the only success case and the only
                                                  // one that finishes. hideLoading follows for every
                                                  // response, as it does in onError.
                                                  if (errorCode == 0) {
                                                      finish();
                                                  }
                                                  hideLoading();
                                              }

                                              @Override
                                              public void onParse(JSONObject json, boolean cache) throws JSONException {
                                                  super.onParse(json, cache);

                                                  // The complete reply, serialized with toString,
                                                  // becomes the stored user info, but only on success.
                                                  if (errorCode == 0) {
                                                      UserHelper.getInstance().writeUserInfo(json.toString());
                                                  }
                                              }
                                          });
                                      }
                                  }

        );

        usernameInput = (EditText) findViewById(R.id.username);

        // The request key is "name" but the value shown comes from nickname; getUserInfo() must
        // not be null here.
        usernameInput.setText(UserHelper.getInstance().

                getUserInfo().

                nickname
        );

        // Puts the cursor after the prefilled name.
        usernameInput.setSelection(usernameInput.getText().length()

        );
    }
}
