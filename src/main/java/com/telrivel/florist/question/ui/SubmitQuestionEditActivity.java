package com.telrivel.florist.question.ui;

import com.telrivel.florist.base.net.BaseRequest;
import com.telrivel.florist.question.event.QuestionCropEvent;
import com.telrivel.florist.question.event.UpdateQuestionEvent;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.request.ModifyQuestionRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the asker's question (extra BUNDLE_QUESTION_EDIT_MODEL) in the ask form, sent with
 * ModifyQuestionRequest and its "qid". The question the server answers is posted in an
 * UpdateQuestionEvent, and its crop in a QuestionCropEvent whose state is the number of crops.
 */
public class SubmitQuestionEditActivity extends SubmitQuestionContentActivity {

    private QuestionModel question;

    @Override
    protected void parseIntent() {
        question = getIntent().getParcelableExtra("BUNDLE_QUESTION_EDIT_MODEL");
    }

    @Override
    protected void initViews() {
        super.initViews();
        baseTitleBar.setTitle("编辑问题");
        titleEdit.setText(question.content);
        textEdit.setText(question.extra);
        picGrid.setPicModels(question.getPicModels());
        showCrops(question.crops);
    }

    @Override
    protected BaseRequest createRequest() {
        ModifyQuestionRequest request = new ModifyQuestionRequest();
        request.addParam("qid", "" + question.questionId);
        return request;
    }

    @Override
    protected void onSubmitted(QuestionModel question) {
        EventBus.getDefault().post(new UpdateQuestionEvent(question));
        EventBus.getDefault().post(new QuestionCropEvent(question.crop, crops.size()));
        finish();
    }
}
