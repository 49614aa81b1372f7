/*
 * Represents one order line with a quantity, price, subtotal, state and nested ProductModel, built
 * from JSON or rebuilt from a Parcel. OrdersModel creates these from its lines array and sums
 * their amounts. Equality and hashing depend on id alone.
 */
package com.telrivel.florist.store.expert.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OrdelDetailsModel implements Parcelable {

    public static final Creator<OrdelDetailsModel> CREATOR = new Creator<OrdelDetailsModel>() {

        @Override
        public OrdelDetailsModel createFromParcel(Parcel in) {
            return new OrdelDetailsModel(in);
        }

        @Override
        public OrdelDetailsModel[] newArray(int size) {
            return new OrdelDetailsModel[size];
        }
    };

    public int id;
    public int amount; // 数量
    public String price;
    public String money; // 小计
    public ProductModel goods;
    public int state;

    public OrdelDetailsModel() {

    }

    /**
     * Reads goods last with ProductModel's class loader, matching writeToParcel, which writes it
     * after state.
     */
    protected OrdelDetailsModel(Parcel in) {
        this.id = in.readInt();
        this.amount = in.readInt();
        this.price = in.readString();
        this.money = in.readString();
        this.state = in.readInt();
        this.goods = in.readParcelable(ProductModel.class.getClassLoader());
    }

    public OrdelDetailsModel(final JSONObject src) {
        parseJson(src);
    }

    /**
     * Missing number keys give 0 and missing strings an empty string; a missing goods object
     * reaches the ProductModel constructor as null.
     */
    private void parseJson(final JSONObject src) {

        try {
            id = src.optInt("id");
            amount = src.optInt("amount");
            price = src.optString("price");
            money = src.optString("money");
            state = src.optInt("state");

            goods = new ProductModel(src.optJSONObject("goods"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lines with equal ids are equal regardless of amount, price or goods, and they share a hash
     * code.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof OrdelDetailsModel && ((OrdelDetailsModel) o).id == this.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(amount);
        dest.writeString(price);
        dest.writeString(money);
        dest.writeInt(state);
        dest.writeParcelable(goods, flags);
    }
}
