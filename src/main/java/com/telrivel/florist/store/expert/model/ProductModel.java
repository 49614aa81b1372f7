/*
 * Holds one product's id, name, price and description, parsed from JSON or passed through a
 * Parcel. Missing JSON keys give id 0 and empty strings. writeToParcel and the Parcel constructor
 * must read and write the same four fields in the same order, or the fields would be swapped after
 * unparceling.
 */
package com.telrivel.florist.store.expert.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A product of the expert store: a market item, or the goods of an order or cart line (key "goods"). */
public class ProductModel implements Parcelable {
    /**
     * optInt gives 0 when the key is missing.
     */
    public int id;
    public String name = "";
    public String price = "";
    public String description = "";

    /** A null json leaves the defaults. */
    public ProductModel(JSONObject data) {
        if (data == null) {
            return;
        }
        id = data.optInt("id");
        name = data.optString("name", "");
        price = data.optString("price", "");
        description = data.optString("description", "");
    }

    /**
     * The read order id, name, price, description mirrors writeToParcel exactly.
     */
    protected ProductModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        price = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(description);
    }

    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
