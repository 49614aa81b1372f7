/*
 * One suggestion entry with id, type, name, regNo and a private extra string, filled from JSON
 * through parseJson or from a Parcel, and written back to a Parcel in the order the Parcel
 * constructor reads.
 */
package com.telrivel.florist.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ShopGoodSuggestItemModel implements Parcelable {
    public int wareId;
    public int wareType;
    public String name;
    public String regNo;
    private String extra;

    protected ShopGoodSuggestItemModel(Parcel in) {
        this.wareId = in.readInt();
        this.wareType = in.readInt();
        this.name = in.readString();
        this.regNo = in.readString();
        this.extra = in.readString();
    }

    /**
     * Empty-string defaults come first so a failed parse leaves no null strings; a null json makes
     * the first opt call throw inside parseJson, giving an item with zero ids and empty text.
     */
    public ShopGoodSuggestItemModel(JSONObject json) {
        this.name = "";
        this.regNo = "";
        this.extra = "";
        parseJson(json);
    }

    /**
     * Any exception is swallowed, so fields parsed before the failure keep their values and the
     * rest keep the constructor defaults.
     */
    private void parseJson(JSONObject json) {
        try {
            this.wareId = json.optInt("wid");
            this.wareType = json.optInt("wtype");
            this.name = json.optString("name", "");
            this.regNo = json.optString("regno", "");
            this.extra = json.optString("extra", "");
        } catch (Exception e) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.wareId);
        dest.writeInt(this.wareType);
        dest.writeString(this.name);
        dest.writeString(this.regNo);
        dest.writeString(this.extra);
    }

    public static final Parcelable.Creator<ShopGoodSuggestItemModel> CREATOR = new Parcelable.Creator<ShopGoodSuggestItemModel>() {
        @Override
        public ShopGoodSuggestItemModel createFromParcel(Parcel source) {
            return new ShopGoodSuggestItemModel(source);
        }

        @Override
        public ShopGoodSuggestItemModel[] newArray(int size) {
            return new ShopGoodSuggestItemModel[size];
        }
    };
}
