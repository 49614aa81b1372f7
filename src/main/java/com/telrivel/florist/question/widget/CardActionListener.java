package com.telrivel.florist.question.widget;

import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.model.ReplyModel;

/** What a ReplyDetailExtraCardView asks its screen to do. */
public interface CardActionListener {

    void openReplyDetail(ReplyModel reply);

    void onQuestionEdit(ReplyDetailExtraCardView extraCard, QuestionModel question);
}
