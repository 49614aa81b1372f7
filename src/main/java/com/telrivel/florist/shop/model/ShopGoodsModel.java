/*
 * Describes one good of a shop, parsed from JSON or a Parcel and written to a Parcel in the order
 * the Parcel constructor reads. Equality and hash code depend only on goodsId, so list lookups
 * such as contains or remove, and hash-based sets, treat two instances with the same id as the
 * same good even when names or URLs differ.
 */
package com.telrivel.florist.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ShopGoodsModel implements Parcelable {
    public int goodsId;
    public String regNo;
    public String name;
    public String picUrl;
    public String detailUrl;

    public ShopGoodsModel() {
        this.regNo = "";
        this.name = "";
        this.picUrl = "";
        this.detailUrl = "";
    }

    protected ShopGoodsModel(Parcel in) {
        this.goodsId = in.readInt();
        this.regNo = in.readString();
        this.name = in.readString();
        this.picUrl = in.readString();
        this.detailUrl = in.readString();
    }

    /**
     * Defaults first, so a null json, which throws inside parseJson and is swallowed there, yields
     * id 0 and empty strings.
     */
    public ShopGoodsModel(JSONObject json) {
        this.regNo = "";
        this.name = "";
        this.picUrl = "";
        this.detailUrl = "";
        parseJson(json);
    }

    /**
     * Public so an existing instance can be refilled; an exception stops parsing, keeping earlier
     * fields and leaving the rest unchanged.
     */
    public void parseJson(JSONObject json) {
        try {
            this.goodsId = json.optInt("id");
            this.name = json.optString("name", "");
            this.regNo = json.optString("regno", "");
            this.picUrl = json.optString("pic", "");
            this.detailUrl = json.optString("detailUrl", "");
        } catch (Exception ex) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.goodsId);
        dest.writeString(this.regNo);
        dest.writeString(this.name);
        dest.writeString(this.picUrl);
        dest.writeString(this.detailUrl);
    }

    public static final Creator<ShopGoodsModel> CREATOR = new Creator<ShopGoodsModel>() {
        @Override
        public ShopGoodsModel createFromParcel(Parcel source) {
            return new ShopGoodsModel(source);
        }

        @Override
        public ShopGoodsModel[] newArray(int size) {
            return new ShopGoodsModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o instanceof ShopGoodsModel) {
            ShopGoodsModel m = (ShopGoodsModel)o;
            return m.goodsId == goodsId;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returns goodsId itself, so objects equal by id always hash alike.
        return goodsId;
    }
}
