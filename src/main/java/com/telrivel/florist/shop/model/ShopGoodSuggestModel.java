/*
 * Wraps a suggestion response: the error code and message, the word, and the
 * ShopGoodSuggestItemModel entries parsed from the list array. The list is parcelled with
 * writeTypedList and read back with createTypedArrayList through the item CREATOR, so
 * writeToParcel and the Parcel constructor must keep the same order.
 */
package com.telrivel.florist.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopGoodSuggestModel implements Parcelable {
    public ArrayList<ShopGoodSuggestItemModel> items;
    public String word;
    /**
     * Taken from the errNo key; optInt yields 0 when the key is missing or not numeric.
     */
    private int errorCode;
    private String errorMessage;

    public ShopGoodSuggestModel() {
        this.items = new ArrayList<ShopGoodSuggestItemModel>();
        this.word = "";
        this.errorMessage = "";
    }

    protected ShopGoodSuggestModel(Parcel in) {
        // Must stay the first read, matching writeTypedList as the first write in writeToParcel.
        this.items = in.createTypedArrayList(ShopGoodSuggestItemModel.CREATOR);
        this.word = in.readString();
        this.errorCode = in.readInt();
        this.errorMessage = in.readString();
    }

    public ShopGoodSuggestModel(JSONObject json) {
        items = new ArrayList<ShopGoodSuggestItemModel>();
        this.word = "";
        this.errorMessage = "";
        try {
            this.errorCode = json.optInt("errNo");
            this.errorMessage = json.optString("errmsg", "");
            this.word = json.optString("word", "");
            // A missing or non-array list key leaves items empty; each element becomes one item,
            // and an element that is not an object gives an item with zero ids and empty strings,
            // since optJSONObject returns null there.
            JSONArray jsonArray = json.optJSONArray("list");
            if (jsonArray != null) {
                items.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    items.add(new ShopGoodSuggestItemModel(jsonArray.optJSONObject(i)));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeString(this.word);
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMessage);
    }

    public static final Parcelable.Creator<ShopGoodSuggestModel> CREATOR = new Parcelable.Creator<ShopGoodSuggestModel>() {
        @Override
        public ShopGoodSuggestModel createFromParcel(Parcel source) {
            return new ShopGoodSuggestModel(source);
        }

        @Override
        public ShopGoodSuggestModel[] newArray(int size) {
            return new ShopGoodSuggestModel[size];
        }
    };
}
