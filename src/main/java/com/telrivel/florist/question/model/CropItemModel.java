/*
 * Builds a crop from JSON, or rebuilds it from a Parcel so it can be passed in a Bundle. The two
 * Parcel methods must agree field by field, and the group fields start empty, 0 and false when the
 * crop comes from JSON.
 */
package com.telrivel.florist.question.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One crop (plant) from JSON keys "key" and "name". fenlei, index and isFirst are set by
 * CropGroupModel for crops listed in a group.
 */
public class CropItemModel implements Parcelable {
    public String key = "";
    public String name = "";
    public String fenlei = "";
    public int index;
    public boolean isFirst;

    public CropItemModel(JSONObject data) {
        // A null object leaves key and name as empty strings instead of failing.
        if (data != null) {
            key = data.optString("key", "");
            name = data.optString("name", "");
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other mixes up the values.
     */
    protected CropItemModel(Parcel in) {
        key = in.readString();
        name = in.readString();
        fenlei = in.readString();
        index = in.readInt();
        isFirst = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(fenlei);
        dest.writeInt(index);
        // The boolean travels as a byte, 1 or 0, and is read back by comparing it with zero.
        dest.writeByte((byte) (isFirst ? 1 : 0));
    }

    public static final Creator<CropItemModel> CREATOR = new Creator<CropItemModel>() {
        @Override
        public CropItemModel createFromParcel(Parcel in) {
            return new CropItemModel(in);
        }

        @Override
        public CropItemModel[] newArray(int size) {
            return new CropItemModel[size];
        }
    };
}
