/*
 * One promotion with id, title and description, parsed from JSON or a Parcel and written back in
 * the same field order. equals and hashCode use only promotionId, so collections treat promotions
 * with the same id as the same entry.
 */
package com.telrivel.florist.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ShopPromotionModel implements Parcelable {
    public int promotionId;
    public String title;
    public String description;

    /**
     * Leaves title and description null and promotionId 0 until parseJson is called.
     */
    public ShopPromotionModel() {

    }

    protected ShopPromotionModel(Parcel in) {
        this.promotionId = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
    }

    public ShopPromotionModel(JSONObject json) {
        parseJson(json);
    }

    /**
     * Catches Throwable, so even errors are swallowed and a null json leaves the fields as they
     * were; optString yields "" for missing keys.
     */
    public void parseJson(JSONObject json) {
        try {
            this.promotionId = json.optInt("id");
            this.title = json.optString("title");
            this.description = json.optString("description");
        } catch (Throwable t) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.promotionId);
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    public static final Creator<ShopPromotionModel> CREATOR = new Creator<ShopPromotionModel>() {
        @Override
        public ShopPromotionModel createFromParcel(Parcel source) {
            return new ShopPromotionModel(source);
        }

        @Override
        public ShopPromotionModel[] newArray(int size) {
            return new ShopPromotionModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o instanceof ShopPromotionModel) {
            ShopPromotionModel m = (ShopPromotionModel)o;
            return m.promotionId == promotionId;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Returns the id itself, keeping equal promotions on the same hash.
        return promotionId;
    }
}
