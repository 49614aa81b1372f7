/*
 * Feedback screen for a question marked as resolved. It reads the question id from the launching
 * intent, and its submit button posts qid, resolved=1 and the typed text through
 * QuestionFeedbackRequest. Two tappable areas drive selectIcon, which swaps background drawables
 * between the yes and no icons; the yes icon starts selected. On errorCode 0 the screen shows a
 * thank-you toast and finishes. Otherwise it stays open with the text kept, and loading is hidden
 * on every outcome.
 */
package com.telrivel.florist.feedback.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.PDApplication;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.feedback.request.QuestionFeedbackRequest;
import com.telrivel.florist.utils.ClickUtils;

/**
 * 反馈- 问题已解决
 *
 */

public class FeedBackQuestionDoneActivity extends BaseSlideActivity {

    private EditText feedbackInput;
    private View yesIcon;
    private View noIcon;

    /**
     * Stays 0 when the intent has no extras or no BUNDLE_QID entry.
     */
    private int questionId;

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.activity_feedback_question_done);
        BaseTitleBar baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setTitle("反馈");
        baseTitleBar.setSubmitButtonText("提交");
        baseTitleBar.setSubmitOnClick(v -> {
            if (!ClickUtils.isFastClick()) {
                showLoading();
                QuestionFeedbackRequest request = new QuestionFeedbackRequest();
                // Concatenation turns the int into its decimal text, so 42 becomes "42"; when no
                // id was passed, this sends "0".
                request.addParam("qid", "" + this.questionId);
                request.addParam("resolved", "1");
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
                            // The application instance is the toast's context, so the message is
                            // not bound to this activity, which finish() closes on the next line.
                            Toast.makeText(PDApplication.getInstance(), "已经收到您的反馈，感谢：）", Toast.LENGTH_SHORT)
                                    .show();
                            FeedBackQuestionDoneActivity.this.finish();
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
                selectIcon(true);
            }
        });
        noIcon = findViewById(R.id.feedback_icon_no);
        findViewById(R.id.feedback_icon_no_root).setOnClickListener(v -> {

            if (!ClickUtils.isFastClick()) {
                selectIcon(false);
            }
        });

        // Puts the icons in their initial state, with yes selected and no unselected.
        selectIcon(true);
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            questionId = bundle.getInt("BUNDLE_QID", 0);
        }
    }

    /**
     * Exactly one icon gets the selected drawable: true selects yes and unselects no, and false
     * does the reverse.
     */
    private void selectIcon(boolean isSelect) {
        if (isSelect) {
            yesIcon.setBackgroundResource(R.drawable.icon_question_extra_select);
            noIcon.setBackgroundResource(R.drawable.icon_question_extra_unselect);
        } else {
            noIcon.setBackgroundResource(R.drawable.icon_question_extra_select);
            yesIcon.setBackgroundResource(R.drawable.icon_question_extra_unselect);
        }
    }
}
