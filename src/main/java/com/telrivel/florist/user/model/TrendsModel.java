package com.telrivel.florist.user.model;

import com.telrivel.florist.quan.model.QuanModel;
import com.telrivel.florist.question.model.QuestionModel;
import com.telrivel.florist.question.model.ReplyModel;
import com.telrivel.florist.utils.TimeUtils;

import org.json.JSONObject;

/**
 * One entry of a user's trends (an item of "trends"): type 1 is a question with maybe an answer,
 * any other type a farm circle post. user did action at createTime.
 */
public class TrendsModel {
    public int type;
    public UserModel user;
    public String action;
    public long createTime;
    public QuestionModel question;
    public ReplyModel answer;
    public QuanModel quan;

    public TrendsModel(JSONObject data) {
        type = data.optInt("type");
        user = new UserModel(data.optJSONObject("user"));
        action = data.optString("action", "");
        createTime = data.optLong("createtime");
        question = new QuestionModel(data.optJSONObject("question"));
        answer = new ReplyModel(data.optJSONObject("answer"));
        quan = new QuanModel(data.optJSONObject("quan"));
    }

    public String getTimeText() {
        return TimeUtils.formatTime(createTime);
    }
}
