/*
 * Shows one paid question. parseIntent reads its id, and initViews binds the views and then calls
 * loadDetail to ask the server for that question. The request callback keeps the parsed model from
 * onParse in a field, and onResponse copies it into the state line, text and picture grid only
 * when errorCode is 0.
 */
package com.telrivel.florist.question.ui;

import android.widget.TextView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseSlideActivity;
import com.telrivel.florist.base.widget.PicModelGridView;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.PlainUrlRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paid question (extra BUNDLE_QID) and its state, from "payquestion/detail" as
 * QuestionPoolDetailActivity loads it: completed, or still awaiting its expert.
 */
public class SpQuestionDetailActivity extends BaseSlideActivity {
    private int questionId;
    private TextView stateView;
    private TextView contentView;
    private PicModelGridView picGridView;

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // A missing extra gives 0, and 0 is still sent as the qid.
        questionId = getIntent().getIntExtra("BUNDLE_QID", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_sp_question_detail);
        baseTitleBar = findViewById(R.id.title_bar);
        baseTitleBar.setActivity(this);
        baseTitleBar.setTitle("问题详情");
        stateView = findViewById(R.id.sp_detail_state);
        contentView = findViewById(R.id.sp_detail_content);
        picGridView = findViewById(R.id.sp_detail_pic);
        picGridView.setColumnCount(4);
        // Loading starts only after every view is bound, because the callback writes into them;
        // questionId was already set by parseIntent.
        loadDetail();
    }

    private void loadDetail() {
        PlainUrlRequest request = new PlainUrlRequest("http://t.service.example/payquestion/detail");
        request.addParam("qid", questionId + "");
        requestManager.send(request, new ResponseCallback() {
            // Carries the parsed model from onParse to onResponse of this one request.
            QuestionModel question;

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // On a nonzero errorCode the views keep whatever the layout gave them.
                if (errorCode == 0) {
                    // A completed value of 1 shows the finished text; any other value, such as 0,
                    // shows the waiting text.
                    stateView.setText(question.completed == 1 ? "服务已完成" : "等待专家回答");
                    contentView.setText(question.content);
                    picGridView.setPicModels(question.getPicModels());
                }
            }

            @Override
            public void onParse(JSONObject jo, boolean fromCache) throws JSONException {
                super.onParse(jo, fromCache);
                // optJSONObject yields null when "question" is absent or not an object, and that
                // null is handed to QuestionModel as is.
                question = new QuestionModel(jo.optJSONObject("question"));
            }
        });
    }
}
