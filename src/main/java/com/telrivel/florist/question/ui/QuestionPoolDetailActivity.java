/*
 * Shows one pool question, loaded by the id passed in the intent, and lets the user grab it.
 * `initViews` builds the views and calls `loadDetail`, whose parse step stores the question and
 * whose response fills the avatar, name, signature, content, district, crop tags and pictures.
 * Tapping the asker's area calls `submitGrab`, but only once the question has loaded. On success
 * it posts `GrabQuestionEvent` so the pool list drops the question, opens the chat for it and
 * closes. On an error response that carries a positive `qid`, it opens the chat for that other
 * question and shows a toast.
 */
package com.telrivel.florist.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.telrivel.florist.R;
import com.telrivel.florist.base.net.ResponseCallback;
import com.telrivel.florist.base.ui.BaseActivity;
import com.telrivel.florist.base.ui.BaseTitleBar;
import com.telrivel.florist.base.widget.CircleImageView;
import com.telrivel.florist.base.widget.PicModelGridView;
import com.telrivel.florist.base.widget.ToastHelper;
import com.telrivel.florist.question.event.GrabQuestionEvent;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.FullUrlRequest;
import com.telrivel.florist.question.request.PlainUrlRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPoolDetailActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private TextView addressView;
    /**
     * Null until the detail response is parsed; `onClick` checks this, so no grab can be sent
     * before loading.
     */
    private QuestionModel question;
    public RecyclerView recyclerView;
    private QuestionBiaoAdapter tagAdapter;
    private PicModelGridView picGridView;
    /**
     * Comes from the `BUNDLE_QID` extra and defaults to 0.
     */
    private int questionId;
    private RelativeLayout userLayout;

    private void submitGrab() {
        FullUrlRequest request = new FullUrlRequest("http://t.service.example/payquestion/submit/grab");
        request.addParam("qid", question.questionId + "");
        requestManager.send(request, new ResponseCallback() {
            // Set from the grab response's `qid`; `optInt` gives 0 when the key is absent.
            int qid;

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (errorCode == 0) {
                    // Posted before the chat opens so the pool list removes this question.
                    EventBus.getDefault().post(new GrabQuestionEvent(question));
                    Intent intent = new Intent(QuestionPoolDetailActivity.this, SpQuestionChatActivity.class);
                    intent.putExtra("BUNDLE_QID", question.questionId);
                    startActivity(intent);
                    finish();
                } else {
                    // A positive `qid` on failure points to another question in progress. The chat
                    // for that question opens, but this screen stays open.
                    if (qid > 0) {
                        Intent intent = new Intent(QuestionPoolDetailActivity.this, SpQuestionChatActivity.class);
                        intent.putExtra("BUNDLE_QID", qid);
                        startActivity(intent);
                        ToastHelper.getInstance().setText("您有尚未完成的服务!").show();
                    }
                }
            }

            @Override
            public void onParse(JSONObject jo, boolean fromCache) throws JSONException {
                super.onParse(jo, fromCache);

                qid = jo.optInt("qid");
            }
        });
    }

    private void loadDetail() {
        PlainUrlRequest request = new PlainUrlRequest("http://t.service.example/payquestion/detail");
        request.addParam("qid", questionId + "");
        requestManager.send(request, new ResponseCallback() {
            @Override
            public void onError(VolleyError error) {
                super.onError(error);
            }

            @Override
            public void onResponse(String response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // The screen closes on an error code or when the parsed question has no positive
                // id.
                if (errorCode != 0 || question.questionId <= 0) {
                    finish();
                    return;
                }
                tagAdapter.clearItems();
                tagAdapter.addItems(question.crops);
                // The picture grid is hidden when the question has no pictures.
                if (question.picUrls == null || question.picUrls.size() <= 0) {
                    picGridView.setVisibility(View.GONE);
                } else {
                    picGridView.setVisibility(View.VISIBLE);
                    picGridView.setPicModels(question.getPicModels());
                }

                question.asker.loadAvatar(avatarView, true);
                nameView.setText(question.asker.nickname);
                // The time view shows the asker's signature, or placeholder text when it is empty.
                timeView.setText(TextUtils.isEmpty(question.asker.signature) ? "暂无签名" : question.asker.signature);
                contentView.setText(question.content);
                addressView.setText(TextUtils.isEmpty(question.district) ? "暂无地址" : question.district);
            }

            @Override
            public void onParse(JSONObject jo, boolean fromCache) throws JSONException {
                super.onParse(jo, fromCache);
                // Replaces `question` on every parse; `onResponse` reads the new value.
                question = new QuestionModel(jo.optJSONObject("question"));
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_question_pool_detail);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("提问详情");
        titleBar.setActivity(this);

        userLayout = (RelativeLayout) findViewById(R.id.pool_bottom_user_layout);
        userLayout.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.pool_biao_recyler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        tagAdapter = new QuestionBiaoAdapter(this);
        recyclerView.setAdapter(tagAdapter);

        avatarView = (CircleImageView) findViewById(R.id.pool_question_detail_card_av);
        nameView = (TextView) findViewById(R.id.pool_question_detail_card_username);
        timeView = (TextView) findViewById(R.id.pool_card_time);
        contentView = (TextView) findViewById(R.id.pool_card_content);
        addressView = (TextView) findViewById(R.id.pool_card_address);

        picGridView = (PicModelGridView) findViewById(R.id.pool_card_pic);
        // Pictures are laid out in four columns.
        picGridView.setColumnCount(4);

        // The load reads `questionId`, so `parseIntent` must have stored it first.
        loadDetail();
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            questionId = extras.getInt("BUNDLE_QID", 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, which keeps the same grab request from being sent twice.
        if (com.telrivel.florist.utils.ClickUtils.isFastClick()) return;
        if (v == userLayout) {
            if (question != null)
                submitGrab();
        }
    }
}
