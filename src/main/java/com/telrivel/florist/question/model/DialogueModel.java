package com.telrivel.florist.question.model;

import org.json.JSONObject;

/** A paid-question dialogue an expert served (an item of "payquestion/servedme"); nothing reads its fields. */
public class DialogueModel {

    public DialogueModel(JSONObject data) {
    }
}
