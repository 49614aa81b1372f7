/*
 * Holds one money record, built from JSON or passed between components through a Parcel. Parsing
 * JSON fills only intro, ctime, money and state. The Parcel round trip carries all seven fields,
 * including remark, memo and flagged.
 */
package com.telrivel.florist.store.expert.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MoneyDetailModel implements Parcelable {

    public static final Creator<MoneyDetailModel> CREATOR = new Creator<MoneyDetailModel>() {

        @Override
        public MoneyDetailModel createFromParcel(Parcel in) {
            return new MoneyDetailModel(in);
        }

        @Override
        public MoneyDetailModel[] newArray(int size) {
            return new MoneyDetailModel[size];
        }
    };

    public String intro;
    public long ctime;
    /**
     * Kept as text straight from the JSON, so no numeric conversion or rounding happens in this
     * class.
     */
    public String money;
    public int state;
    public String remark;
    public String memo;
    public boolean flagged;

    public MoneyDetailModel() {
    }

    protected MoneyDetailModel(Parcel in) {
        intro = in.readString();
        ctime = in.readLong();
        money = in.readString();
        state = in.readInt();
        remark = in.readString();
        memo = in.readString();
        flagged = in.readByte() != 0;
    }

    public MoneyDetailModel(final JSONObject src) {
        parseJson(src);
    }

    /**
     * Missing keys give an empty string for intro and money and 0 for ctime and state. remark,
     * memo and flagged are never set here, so they stay null, null and false.
     */
    private void parseJson(final JSONObject src) {
        try {
            intro = src.optString("intro");
            ctime = src.optLong("ctime");
            money = src.optString("money");
            state = src.optInt("state");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads, with flagged stored as byte 1 or 0
     * and read back as true for any nonzero byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(intro);
        dest.writeLong(ctime);
        dest.writeString(money);
        dest.writeInt(state);
        dest.writeString(remark);
        dest.writeString(memo);
        dest.writeByte(flagged ? (byte) 1 : (byte) 0);
    }
}
