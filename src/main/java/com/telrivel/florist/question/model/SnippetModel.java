package com.telrivel.florist.question.model;

import org.json.JSONObject;

/** A saved answer snippet, from JSON keys "id" and "content". */
public class SnippetModel {
    public int id;
    public String content = "";

    public SnippetModel(JSONObject data) {
        id = data.optInt("id");
        content = data.optString("content", "");
    }
}
