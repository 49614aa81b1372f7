package com.telrivel.florist.question.model;

import com.telrivel.florist.user.model.UserModel;

import java.util.ArrayList;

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
}
