/*
 * Lets the user edit the profile intro, prefilled from the cached UserHelper user info. The title
 * bar's save button sends it with UpdateInfoRequest, which names the changed field in "modifies"
 * and carries the new value under the same key. When errorCode is 0 the reply JSON is written back
 * as user info and the screen closes. Otherwise this code leaves the screen open with the typed
 * text intact.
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
 * 编辑 个人简介
 */
public class SubmitIntroActivity extends BaseSlideActivity {


    private EditText introInput;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_submit_intro);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("简介");
        titleBar.setSubmitButtonText("保存");
        titleBar.setBackButtonText("取消");
        titleBar.setSubmitOnClick(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Taps for which ClickUtils.isFastClick() returns true
                                          // return before the keyboard is hidden or any request is
                                          // built.
                                          if (ClickUtils.isFastClick()) {
                                              return;
                                          }
                                          hideInputMethod();

                                          showLoading("保存中");

                                          UpdateInfoRequest request = new UpdateInfoRequest();
                                          // The value is sent exactly as typed, with no trimming
                                          // or length check; an empty box sends an empty intro.
                                          request.addParam("modifies", "intro");
                                          request.addParam("intro", introInput.getText().toString());

                                          requestManager.send(request, new ResponseCallback() {
                                              @Override
                                              public void onError(VolleyError error) {
                                                  super.onError(error);
                                                  hideLoading();
                                              }

                                              @Override
                                              public void onResponse(String response, boolean cache) {
                                                  super.onResponse(response, cache);
                                                  // errorCode is the ResponseCallback field, and only
                                                  // 0 closes the screen. hideLoading runs whatever the
                                                  // code, so the indicator is cleared after every
                                                  // reply.
                                                  if (errorCode == 0) {
                                                      finish();
                                                  }
                                                  hideLoading();
                                              }

                                              @Override
                                              public void onParse(JSONObject json, boolean cache) throws JSONException {
                                                  super.onParse(json, cache);

                                                  // The full reply object, not just the intro, is
                                                  // handed to writeUserInfo as a JSON string, and only
                                                  // when errorCode is 0.
                                                  if (errorCode == 0) {
                                                      UserHelper.getInstance().writeUserInfo(json.toString());
                                                  }
                                              }
                                          });
                                      }
                                  }

        );

        introInput = (EditText)

                findViewById(R.id.userinfo_intro);

        // Reads the intro straight from getUserInfo(), so the cached user info must be present
        // when this screen opens.
        introInput.setText(UserHelper.getInstance().

                getUserInfo().

                intro
        );

        // Places the cursor after the existing text so typing continues from the end.
        introInput.setSelection(introInput.getText().length()

        );
    }
}
