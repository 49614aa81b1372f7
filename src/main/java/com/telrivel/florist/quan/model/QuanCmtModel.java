/*
 * Holds one comment's id, text, author and creation time, filled either from a JSON object or from
 * a Parcel. JSON parsing uses opt lookups, so missing keys fall back to 0, an empty string or the
 * default UserModel, and any exception is swallowed, leaving fields already set. The Parcel
 * constructor must read fields in the order writeToParcel writes them: id, content, author,
 * createTime.
 */
package com.telrivel.florist.quan.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.TimeUtils;

import org.json.JSONObject;

/**
 * 评论
 */
public class QuanCmtModel implements Parcelable {
    public int id;
    public String content = "";
    public UserModel author = new UserModel();
    private long createTime;

    public QuanCmtModel(JSONObject json) {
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
            id = json.optInt("id", 0);
            content = json.optString("content", "");
            createTime = json.optLong("ctime");

            // When "authorInfo" is absent or not an object, the default UserModel from the field
            // initializer stays in place, so author is not null after JSON parsing.
            JSONObject authorJson = json.optJSONObject("authorInfo");
            if (authorJson != null) {
                author = new UserModel(authorJson);
            }

        } catch (Exception ignore) {
        }
    }

    /**
     * Parcel
     */
    protected QuanCmtModel(Parcel in) {
        // Field order here must match writeToParcel exactly, or every later value is misread.
        id = in.readInt();
        content = in.readString();
        author = in.readParcelable(UserModel.class.getClassLoader());
        createTime = in.readLong();
    }

    public QuanCmtModel() {
    }

    public static final Creator<QuanCmtModel> CREATOR = new Creator<QuanCmtModel>() {
        @Override
        public QuanCmtModel createFromParcel(Parcel in) {
            return new QuanCmtModel(in);
        }

        @Override
        public QuanCmtModel[] newArray(int size) {
            return new QuanCmtModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeParcelable(author, 0);
        dest.writeLong(createTime);
    }
}
