/*
 * Feedback screen for a question marked unresolved. It posts qid, resolved=0, two yes/no flags and
 * the typed text through QuestionFeedbackRequest, and finishes only when errorCode is 0. Unlike
 * the resolved screen, the two icons toggle independently: each root area flips its own boolean
 * field and repaints its icon. The submit handler reads both fields at click time. The question id
 * comes from the launching intent.
 */
package com.telrivel.florist.feedback.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.feedback.request.QuestionFeedbackRequest;
import com.telrivel.florist.utils.ClickUtils;

/**
 * 反馈- 问题未解决
 *
 */

public class FeedBackQuestionUnDoneActivity extends BaseSlideActivity {

    private EditText feedbackInput;
    /**
     * Flag sent as usenys; it starts selected and is flipped by the yes area.
     */
    private boolean useNys = true;
    /**
     * Flag sent as othernys; it starts unselected and is flipped by the no area.
     */
    private boolean otherNys = false;
    private View yesIcon;
    private View noIcon;

    private int questionId;

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.activity_feedback_question_undone);
        BaseTitleBar baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setTitle("反馈");
        baseTitleBar.setSubmitButtonText("提交");
        baseTitleBar.setSubmitOnClick(v -> {
            if (!ClickUtils.isFastClick()) {
                showLoading();
                QuestionFeedbackRequest request = new QuestionFeedbackRequest();
                request.addParam("qid", "" + this.questionId);
                request.addParam("resolved", "0");
                // Booleans become "1" or "0"; with the defaults untouched, this sends usenys=1 and
                // othernys=0.
                request.addParam("usenys", useNys ? "1" : "0");
                request.addParam("othernys", otherNys ? "1" : "0");
                request.addParam("feedback", feedbackInput.getText()
                        .toString());
                requestManager.send(request, new ResponseCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        hideLoading();
                        super.onError(error);
                    }

                    @Override
                    public void onResponse(String response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        if (this.errorCode == 0) {
                            FeedBackQuestionUnDoneActivity.this.finish();
                        }
                        hideLoading();
                    }
                });
            }
        });

        feedbackInput = findViewById(R.id.kill_user_text);
        yesIcon = findViewById(R.id.feedback_icon_yes);
        findViewById(R.id.feedback_icon_yes_root).setOnClickListener(v -> {

            if (!ClickUtils.isFastClick()) {
                // Toggles rather than selects: one tap from the default turns usenys to 0, and a
                // second tap turns it back to 1.
                setUseNys(!useNys);
            }
        });
        noIcon = findViewById(R.id.feedback_icon_no);
        findViewById(R.id.feedback_icon_no_root).setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) {
                setOtherNys(!otherNys);
            }
        });

        // Passing the current values repaints both icons to match the field defaults before any
        // tap.
        setUseNys(useNys);
        setOtherNys(otherNys);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Left at 0 when no BUNDLE_QID extra is present.
            questionId = bundle.getInt("BUNDLE_QID", 0);
        }
    }

    /**
     * These setters keep each field and its icon in step. Write the fields only through them, so
     * the drawable always reflects what will be sent.
     */
    private void setUseNys(boolean selected) {
        useNys = selected;
        if (useNys) {
            yesIcon.setBackgroundResource(R.drawable.icon_question_extra_select);
        } else {
            yesIcon.setBackgroundResource(R.drawable.icon_question_extra_unselect);
        }
    }

    private void setOtherNys(boolean selected) {
        otherNys = selected;
        if (otherNys) {
            noIcon.setBackgroundResource(R.drawable.icon_question_extra_select);
        } else {
            noIcon.setBackgroundResource(R.drawable.icon_question_extra_unselect);
        }
    }
}
