/*
 * Message record that is filled either from a server JSON object or from a Parcel. JSON parsing
 * uses optX lookups, so a missing key leaves 0 or an empty string instead of failing. Parcel
 * writing and reading must list the fields in the same order; sContent is parsed sixth but written
 * and read last.
 */
package com.telrivel.florist.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrivel.florist.utils.TimeUtils;

import org.json.JSONObject;

public class MsgModel implements Parcelable {
    public int id;
    public int type;
    public String typeTitle;
    public String title;
    public String content;//内容
    public String sContent;
    public long createTime;
    public int extraId1;
    public int extraId2;
    public int extraId3;
    public int extraId4;
    public String extraName3;

    public MsgModel() {
    }

    public MsgModel(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    /**
     * A null jsonObject throws inside the try, and the catch swallows it, so that model keeps its
     * default values (zeros and nulls).
     */
    private void parseJson(JSONObject jsonObject) {
        try {
            id = jsonObject.optInt("id");
            type = jsonObject.optInt("type");
            typeTitle = jsonObject.optString("typeTitle");
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            // The JSON keys are lowercase here ("scontent", "createtime"), unlike the camel-case
            // field names.
            sContent = jsonObject.optString("scontent");
            createTime = jsonObject.optLong("createtime");
            extraId1 = jsonObject.optInt("extraId1");
            extraId2 = jsonObject.optInt("extraId2");
            extraId3 = jsonObject.optInt("extraId3");
            extraId4 = jsonObject.optInt("extraId4");
            extraName3 = jsonObject.optString("extraName3");
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Formatting is delegated entirely to TimeUtils; createTime is passed through unchanged.
     */
    public String getCreateTimeText() {
        return TimeUtils.formatTime(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor field for field;
        // reordering either side corrupts every field after the change.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.typeTitle);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeLong(this.createTime);
        dest.writeInt(this.extraId1);
        dest.writeInt(this.extraId2);
        dest.writeInt(this.extraId3);
        dest.writeInt(this.extraId4);
        dest.writeString(this.extraName3);
        dest.writeString(this.sContent);
    }

    /**
     * Reads in exactly the order writeToParcel writes, ending with extraName3 then sContent.
     */
    protected MsgModel(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.typeTitle = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readLong();
        this.extraId1 = in.readInt();
        this.extraId2 = in.readInt();
        this.extraId3 = in.readInt();
        this.extraId4 = in.readInt();
        this.extraName3 = in.readString();
        this.sContent = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild MsgModel instances and arrays from a Parcel.
     */
    public static final Creator<MsgModel> CREATOR = new Creator<MsgModel>() {
        @Override
        public MsgModel createFromParcel(Parcel source) {
            return new MsgModel(source);
        }

        @Override
        public MsgModel[] newArray(int size) {
            return new MsgModel[size];
        }
    };
}
