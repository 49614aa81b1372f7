package com.telrivel.florist.question.widget;

import com.telrivel.florist.question.model.ChatModel;

import org.json.JSONObject;

/** What a QuestionChatCardView asks its chat screen to do. */
public interface ChatCallback {

    void onLastEvent(JSONObject lastEvent);

    void onSchemeInvite();

    void onFillAddress(int msgId);

    void onDetailClick(int msgId, String text);

    void onImageClick(ChatModel chat);

    void onThank();
}
