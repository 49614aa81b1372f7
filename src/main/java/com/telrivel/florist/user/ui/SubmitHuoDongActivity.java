/*
 * Screen with two modes fixed before launch: an event mode that shows the current event section
 * and an invite mode that shows the invite-code section. Tapping submit looks up the inviter with
 * GetUserByCodeRequest. When errorCode is 0, InviteDialog shows that user's name and avatar.
 * Confirming there sends the code from the input box with VcodeRequest and, on success, closes the
 * screen. If the cached user info already holds an invite code, that stored code is looked up
 * instead and the dialog only informs. An optional event card, built from UserHelper's event
 * model, opens EventPopup when tapped.
 */
package com.telrivel.florist.user.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.hongbao.EventPopup;
import com.telrivel.florist.question.model.EventModel;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.user.request.GetUserByCodeRequest;
import com.telrivel.florist.user.request.VcodeRequest;
import com.telrivel.florist.user.widget.InviteDialog;
import com.telrivel.florist.utils.ClickUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitHuoDongActivity extends BaseSlideActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and set by start or startForInvite just before
     * launching. initViews reads whatever value the most recent launcher call left, which is true
     * if neither has run.
     */
    private static boolean isActivityMode = true;
    private TextView submitButton;
    private EditText codeInput;
    private InviteDialog inviteDialog;

    private View eventLabel;
    private View eventCard;
    private TextView eventCardText;
    private ImageView eventCardPic;
    private EventModel event;
    private EventPopup eventCardHelper;

    /**
     * The flag has to be set before startActivity, because the new instance reads it in initViews
     * to pick its title and visible section.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SubmitHuoDongActivity.class);
        isActivityMode = true;
        activity.startActivity(intent);
    }

    /**
     * Same launch as start but selects invite mode, changing the title and swapping which of the
     * two sections is visible.
     */
    public static void startForInvite(BaseActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SubmitHuoDongActivity.class);
        isActivityMode = false;
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_submit_huodong);
        baseTitleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        baseTitleBar.setTitle(isActivityMode ? "当前活动" : "填写邀请码");
        baseTitleBar.setBackButtonText("取消");
        baseTitleBar.hideSubmitButton();

        // Exactly one of the two sections is visible: huodong in event mode, yaoqing in invite
        // mode.
        findViewById(R.id.huodong).setVisibility(isActivityMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.yaoqing).setVisibility(isActivityMode ? View.GONE : View.VISIBLE);


        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        codeInput = (EditText) findViewById(R.id.code_input);

        inviteDialog = new InviteDialog(this);

        eventLabel = findViewById(R.id.event_label);
        eventCard = findViewById(R.id.event_card);
        eventCardText = (TextView) findViewById(R.id.event_card_text);
        eventCardPic = (ImageView) findViewById(R.id.event_card_pic);

        // The card and its label appear only when event.hasCard() is true. The click listener is
        // attached only in that branch, so a hidden card never reaches onClick. eventCardHelper is
        // built in both branches.
        event = UserHelper.getInstance().getEventModel();
        eventCardHelper = new EventPopup(this, event);
        if (event.hasCard()) {
            eventLabel.setVisibility(View.VISIBLE);
            eventCard.setVisibility(View.VISIBLE);
            eventCardText.setText(event.title);

            // Only the first image is shown; with an empty image list the ImageView is left as the
            // layout defines it.
            if (event.images.size() > 0) {
                ImageLoader.load(eventCardPic, event.images.get(0));
            }
            eventCard.setOnClickListener(this);
        } else {
            eventLabel.setVisibility(View.GONE);
            eventCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtils.isFastClick() returns true are dropped, for both the submit
        // button and the card.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == submitButton) {
            hideInputMethod();
            UserModel model = UserHelper.getInstance().getUserInfo();
            // A stored invite code takes precedence over the input box and is looked up with
            // alreadyFillIn true, so the dialog only reports it. Otherwise the typed text is
            // looked up as is, even when empty.
            if (model != null && !TextUtils.isEmpty(model.inviteCode)) {
                checkInviter(model.inviteCode, true);
                return;
            }
            checkInviter(codeInput.getText().toString(), false);
            return;
        }
        if (v == eventCard) {
            hideInputMethod();
            eventCardHelper.showPopup();
            return;
        }
    }

    /**
     * 通过邀请码查询用户信息
     *
     * @param code           邀请码
     * @param alreadyFillIn 是否已经填写了邀请码--控制产生的UI页面
     */
    private void checkInviter(final String code, final boolean alreadyFillIn) {
        // Loading is shown in onStart and hidden in both onError and onResponse, so a finished
        // request always clears it.
        GetUserByCodeRequest request = new GetUserByCodeRequest();
        request.addParam("code", code);

        requestManager.send(request, new ResponseCallback() {
            // Filled by onParse from the "info" object of the reply; onResponse reads its
            // name and avatar for the dialog.
            UserModel userModel = new UserModel();

            @Override
            public void onError(VolleyError error) {
                hideLoading();
                super.onError(error);
            }

            @Override
            public void onResponse(String response, boolean cache) {
                super.onResponse(response, cache);
                hideLoading();
                // Only errorCode 0 opens the dialog; for any other code this callback does nothing
                // beyond hiding the loading indicator.
                if (errorCode == 0) {
                    inviteDialog.showDialog();
                    inviteDialog.setAvatar(userModel.avatar);
                    inviteDialog.setTitleText(String.format("%s\n邀请码:%s", userModel.nickname, code));
                    // The message and the confirm action both branch on alreadyFillIn. With a
                    // stored code, confirm just dismisses the dialog; with a typed code, confirm
                    // submits it.
                    if (alreadyFillIn) {
                        inviteDialog.setMessageText("您已经填写了这名好友的邀请码,不能再次填写" + "\n邀请码只能填写一次");
                    } else {
                        inviteDialog.setMessageText("确认添加此人的邀请码么？" + "\n邀请码只能填写一次");
                    }
                    inviteDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alreadyFillIn) {
                                inviteDialog.dismissDialog();
                            }else{
                                // submitInviteCode sends the text in the input box at the moment
                                // of this tap, not the code passed to this lookup.
                                submitInviteCode();
                            }
                        }
                    });

                    inviteDialog.setOnCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inviteDialog.dismissDialog();
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                showLoading("获取用户信息中");
                super.onStart();
            }

            @Override
            public void onParse(JSONObject json, boolean cache) throws JSONException {
                super.onParse(json, cache);
                userModel.parseJson(json.optJSONObject("info"));
            }
        });
    }

    private void submitInviteCode() {
        // Shown without text; hidden after any response and on error.
        showLoading();
        VcodeRequest vcodeRequest = new VcodeRequest();
        vcodeRequest.addParam("code", codeInput.getText().toString());

        requestManager.send(vcodeRequest, new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                hideLoading();

            }

            @Override
            public void onResponse(String response, boolean cache) {
                super.onResponse(response, cache);
                // On success the activity finishes, the dialog is dismissed and a toast built on
                // the application context confirms. hideLoading then runs for every response,
                // whatever the code.
                if (errorCode == 0) {
                    finish();
                    inviteDialog.dismissDialog();
                    Toast.makeText(getApplicationContext(), "邀请码填写成功！", Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }
        });
    }

}
