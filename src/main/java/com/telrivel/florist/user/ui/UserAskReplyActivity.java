/*
 * Menu of the user's question-and-answer pages, where each row opens a list screen configured
 * through intent extras. Most rows go to QuestionListActivity or ReplyListOfUserActivity with a
 * different BUNDLE_TYPE value. Rows that list the user's own content also pass BUNDLE_UID from the
 * cached UserHelper user info and are skipped when that info is null. spAskView is shown only when
 * canSpAsk or canSpAnswer is true.
 */
package com.telrivel.florist.user.ui;

import android.content.Intent;
import android.view.View;

import com.telrivel.florist.R;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.question.ui.DialogueListActivity;
import com.telrivel.florist.question.ui.MySnippetListActivity;
import com.telrivel.florist.question.ui.QuestionListActivity;
import com.telrivel.florist.question.ui.ReplyListOfUserActivity;
import com.telrivel.florist.user.UserHelper;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.ClickUtils;

/**
 * 个人问答页面
 */
public class UserAskReplyActivity extends BaseSlideActivity implements View.OnClickListener {

    private View historyView;
    private View chufangView;
    private View replyView;
    private View askView;
    private View spAskView;
    private View spAskLineView;
    private View gzQuestionView;
    private View qzAnswerView;
    private View gzCropView;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_user_ask_reply);

        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        titleBar.setTitle("我的问答");
        titleBar.hideSubmitButton();


        historyView = findViewById(R.id.my_history);
        historyView.setOnClickListener(this);

        chufangView = findViewById(R.id.my_chufang);
        chufangView.setOnClickListener(this);

        gzQuestionView = findViewById(R.id.my_gz_question);
        gzQuestionView.setOnClickListener(this);

        qzAnswerView = findViewById(R.id.my_qz_anster);
        qzAnswerView.setOnClickListener(this);

        replyView = findViewById(R.id.my_reply);
        replyView.setOnClickListener(this);

        askView = findViewById(R.id.my_ask);
        askView.setOnClickListener(this);

        spAskView = findViewById(R.id.my_sp_ask);
        spAskLineView = findViewById(R.id.my_sp_ask_line);

        // The row and its divider are hidden when both canSpAsk and canSpAnswer are false. The
        // click listener is attached only in the visible branch, so a hidden row never reaches
        // onClick. getUserInfo() is dereferenced here without a check, so it must not be null when
        // the screen opens.
        if (!UserHelper.getInstance().getUserInfo().canSpAsk && !UserHelper.getInstance().getUserInfo().canSpAnswer) {
            spAskView.setVisibility(View.GONE);
            spAskLineView.setVisibility(View.GONE);
        } else {
            spAskView.setOnClickListener(this);
            spAskView.setVisibility(View.VISIBLE);
            spAskLineView.setVisibility(View.VISIBLE);
        }

        gzCropView = findViewById(R.id.my_gz_crop);
        gzCropView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps for which ClickUtils.isFastClick() returns true are ignored before any screen is
        // started.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == historyView) {
            // The history row passes only BUNDLE_TYPE 6 and no uid, unlike the other
            // QuestionListActivity rows.
            Intent intent = new Intent(this, QuestionListActivity.class);
            intent.putExtra("BUNDLE_TYPE", 6);
            startActivity(intent);
        } else if (v == chufangView) {
            Intent myChufangList = new Intent(this, MySnippetListActivity.class);
            // The snippet list gets BUNDLE_SHOW_USERBUTTON false and no uid.
            myChufangList.putExtra("BUNDLE_SHOW_USERBUTTON", false);
            startActivity(myChufangList);
        } else if (v == askView) {
            // When getUserInfo() returns null the tap does nothing. Otherwise the question list
            // gets BUNDLE_TYPE 4 plus the user's uid.
            UserModel userModel = UserHelper.getInstance().getUserInfo();
            if (userModel != null) {
                Intent intent = new Intent();
                intent.setClass(this, QuestionListActivity.class);
                intent.putExtra("BUNDLE_TYPE", 4);
                intent.putExtra("BUNDLE_UID", userModel.uid);
                startActivity(intent);
            }
        } else if (v == replyView) {
            UserModel userModel = UserHelper.getInstance().getUserInfo();
            if (userModel != null) {
                Intent intent = new Intent();
                // Extras put before setClass are kept, because setClass only sets the target
                // component. This row and qzAnswerView both open ReplyListOfUserActivity with the
                // user's uid, differing only in BUNDLE_TYPE: 0 here, 3 there.
                intent.putExtra("BUNDLE_TYPE", 0);
                intent.setClass(this, ReplyListOfUserActivity.class);
                intent.putExtra("BUNDLE_UID", userModel.uid);
                startActivity(intent);
            }
        } else if (v == gzQuestionView) {
            UserModel userModel = UserHelper.getInstance().getUserInfo();
            if (userModel != null) {
                Intent intent = new Intent();
                intent.setClass(this, QuestionListActivity.class);
                // Same target and uid as the ask row, with BUNDLE_TYPE 9 instead of 4.
                intent.putExtra("BUNDLE_TYPE", 9);
                intent.putExtra("BUNDLE_UID", userModel.uid);
                startActivity(intent);
            }
        } else if (v == qzAnswerView) {
            UserModel userModel = UserHelper.getInstance().getUserInfo();
            if (userModel != null) {
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_TYPE", 3);
                intent.setClass(this, ReplyListOfUserActivity.class);
                intent.putExtra("BUNDLE_UID", userModel.uid);
                startActivity(intent);
            }
        } else if (v == gzCropView) {
            // The user info is checked for null but not passed on; UserCropActivity is started
            // with no extras.
            UserModel userModel = UserHelper.getInstance().getUserInfo();
            if (userModel != null) {
                startActivity(new Intent(this, UserCropActivity.class));
            }
        } else if (v == spAskView) {
            // Opens the dialogue list with no extras and no null check; this branch is reachable
            // only when initViews made the row visible and attached the listener.
            startActivity(new Intent(this, DialogueListActivity.class));
        }
    }
}
