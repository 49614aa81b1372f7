/*
 * Holds one shop picture's pic, picUrl and picThumb strings and a private isLogo flag, parsed from
 * JSON or a Parcel and written back in the Parcel constructor's order.
 */
package com.telrivel.florist.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ShopPicModel implements Parcelable {
    public String pic;
    public String picUrl;
    public String picThumb;
    private boolean isLogo;

    protected ShopPicModel(Parcel in) {
        this.pic = in.readString();
        this.picUrl = in.readString();
        this.picThumb = in.readString();
        this.isLogo = in.readByte() != 0;
    }

    /**
     * Defaults go first so a null json, which throws on the first opt call and is swallowed,
     * leaves empty strings and false; optString without a fallback yields "" for a missing key.
     */
    public ShopPicModel(JSONObject json) {
        this.pic = "";
        this.picUrl = "";
        this.picThumb = "";
        this.isLogo = false;
        try {
            this.pic = json.optString("pic");
            this.picUrl = json.optString("picUrl");
            this.picThumb = json.optString("picThumb");
            this.isLogo = json.optBoolean("isLogo");
        } catch (Exception e) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pic);
        dest.writeString(this.picUrl);
        dest.writeString(this.picThumb);
        // The flag travels as a byte, 1 for true, and the Parcel constructor reads any nonzero
        // byte as true.
        dest.writeByte(this.isLogo ? (byte) 1 : (byte) 0);
    }

    public static final Creator<ShopPicModel> CREATOR = new Creator<ShopPicModel>() {
        @Override
        public ShopPicModel createFromParcel(Parcel source) {
            return new ShopPicModel(source);
        }

        @Override
        public ShopPicModel[] newArray(int size) {
            return new ShopPicModel[size];
        }
    };
}
