/*
 * Models one circle message: the sender, the circle id, the message text, type codes for the
 * message and its source, and the source post's text and thumbnail. It is filled from JSON with
 * short keys such as "qid", "mtype" and "stype", or from a Parcel whose read order mirrors
 * writeToParcel. Parsing exceptions are swallowed, so a failure leaves the fields set before it.
 * Type codes are stored as plain ints with no meaning attached here.
 */
package com.telrivel.florist.quan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.TimeUtils;

import org.json.JSONObject;

/**
 * 圈子消息
 */
public class QuanMsgModel implements Parcelable {
    public UserModel author = new UserModel();// 消息发出方
    public int id;// 发出的圈子ID
    public String content = "";// 发出的内容
    public int msgType;
    public int sourceType;
    /**
     * The no-argument constructor leaves this null, unlike content and sourceThumb, which start as
     * empty strings; JSON parsing sets it through optString.
     */
    public String sourceContent;// 圈子内容
    public long createTime;
    public String sourceThumb = "";

    public QuanMsgModel(JSONObject json) {
        parseJson(json);
    }

    /**
     * 格式化创建时间
     */
    public String formatCreateTime() {
        return TimeUtils.formatTime(createTime);
    }

    private void parseJson(JSONObject json) {
        try {
            id = json.optInt("qid");
            content = json.optString("content", "");
            createTime = json.optLong("ctime");
            msgType = json.optInt("mtype");
            sourceType = json.optInt("stype");
            sourceContent = json.optString("scontent");
            sourceThumb = json.optString("spicThumb");

            // Fills the existing default author in place rather than creating a new UserModel, so
            // author stays the same instance.
            author.parseJson(json.optJSONObject("fuInfo"));
        } catch (Exception ignore) {
        }
    }

    /**
     * Parcel
     */
    protected QuanMsgModel(Parcel in) {
        // The author comes first here, matching the order in writeToParcel; reordering either side
        // breaks the other.
        author = in.readParcelable(UserModel.class.getClassLoader());
        id = in.readInt();
        content = in.readString();
        msgType = in.readInt();
        sourceType = in.readInt();
        sourceContent = in.readString();
        createTime = in.readLong();
        sourceThumb = in.readString();
    }

    public QuanMsgModel() {
    }

    public static final Creator<QuanMsgModel> CREATOR = new Creator<QuanMsgModel>() {
        @Override
        public QuanMsgModel createFromParcel(Parcel in) {
            return new QuanMsgModel(in);
        }

        @Override
        public QuanMsgModel[] newArray(int size) {
            return new QuanMsgModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(author, 0);
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeInt(msgType);
        dest.writeInt(sourceType);
        dest.writeString(sourceContent);
        dest.writeLong(createTime);
        dest.writeString(sourceThumb);
    }
}
