package com.telrivel.florist.question.model;

import com.telrivel.florist.user.model.UserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One message of a paid question's chat. type says what it is (0 text or picture, 1 solution
 * invite, 5 address form, 6 order, ...), state whether it was answered, senderId who sent it;
 * owner and guest are the two sides of the chat.
 */
public class ChatModel {
    public int msgId;
    public int type;
    public int state;
    public int senderId;
    public UserModel owner = new UserModel();
    public UserModel guest = new UserModel();
    public ArrayList<String> images = new ArrayList<>();
    public String content = "";
    public String remark = "";
    public String record = "";
    public String extra = "";

    /** Reads an item of the chat list; keys are the lower-case field names. */
    public ChatModel(JSONObject json) {
        msgId = json.optInt("msgid");
        type = json.optInt("type");
        state = json.optInt("state");
        senderId = json.optInt("senderid");
        owner.parseJson(json.optJSONObject("owner"));
        guest.parseJson(json.optJSONObject("guest"));
        JSONArray array = json.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
        content = json.optString("content");
        remark = json.optString("remark");
        record = json.optString("record");
        extra = json.optString("extra");
    }
}
