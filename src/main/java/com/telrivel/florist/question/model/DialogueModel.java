package com.telrivel.florist.question.model;

import com.telrivel.florist.user.model.UserModel;

import org.json.JSONObject;

/**
 * A paid-question dialogue (an item of "payquestion/servedme"): the question, its text and the
 * expert who served it.
 */
public class DialogueModel {
    public int questionId;
    public String content;
    public UserModel guest;

    public DialogueModel(JSONObject data) {
        questionId = data.optInt("qid");
        content = data.optString("content");
        guest = new UserModel(data.optJSONObject("guest"));
    }
}
