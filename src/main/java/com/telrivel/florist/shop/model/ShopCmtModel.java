/*
 * Holds one shop comment, built from a server JSON object or from a Parcel, and written back to a
 * Parcel in the same field order the Parcel constructor reads. getStars and getUpdateTimeText turn
 * the stored raw rate and timestamp into display values.
 */
package com.telrivel.florist.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.TimeUtils;

import org.json.JSONObject;

public class ShopCmtModel implements Parcelable {
    public int commentId;
    public boolean isBoss;
    public String content;
    public UserModel user;

    /**
     * Raw integer rate from JSON; getStars halves it, so a rate of 9 shows as 4.5 stars.
     */
    private int rate;
    private long updateTime;

    private ShopCmtModel() {
        this.content = "";
        this.user = new UserModel();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel carries no field
     * names; changing one side alone misreads every later field.
     */
    protected ShopCmtModel(Parcel in) {
        this.commentId = in.readInt();
        this.isBoss = in.readByte() != 0;
        this.content = in.readString();
        this.user = in.readParcelable(UserModel.class.getClassLoader());
        this.updateTime = in.readLong();
        this.rate = in.readInt();
    }

    /**
     * Defaults are set before the try so a null or malformed object still leaves content empty and
     * user non-null; a null json throws on the first opt call, is logged, and leaves id, rate and
     * time at zero.
     */
    public ShopCmtModel(JSONObject json) {
        this.content = "";
        this.user = new UserModel();
        try {
            this.commentId = json.optInt("id");
            this.isBoss = json.optBoolean("boss");
            this.content = json.optString("content", "");
            this.updateTime = json.optLong("update_time");
            this.rate = json.optInt("rate");
            this.user = new UserModel(json.optJSONObject("user"));
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Float division keeps half stars, for example a rate of 7 gives 3.5 rather than 3.
     */
    public float getStars() {
        return ((float)rate)/2;
    }

    public String getUpdateTimeText() {
        return TimeUtils.formatTime(updateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentId);
        dest.writeByte(this.isBoss ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeParcelable(this.user, 0);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.rate);
    }

    public static final Creator<ShopCmtModel> CREATOR = new Creator<ShopCmtModel>() {
        @Override
        public ShopCmtModel createFromParcel(Parcel source) {
            return new ShopCmtModel(source);
        }

        @Override
        public ShopCmtModel[] newArray(int size) {
            return new ShopCmtModel[size];
        }
    };
}
