/*
 * Holds one address record, built either from a JSON object through parse or from a Parcel read in
 * a fixed field order. It is Serializable, which is how OrdersModel carries it inside a Parcel.
 * Equality and hashing depend on id alone.
 */
package com.telrivel.florist.store.expert.model;

import android.os.Parcel;

import java.io.Serializable;

import org.json.JSONObject;

public class AddressModel implements Serializable {

    // 编辑模式;默认为否
    public boolean isEditMode = false;

    public int id;
    public int uid;
    public String contact;
    public String province;
    public String city;
    public String district;
    public String addr;
    public String tel;
    public boolean isdef; // 是否默认收货地址
    public double lat;
    public double lng;
    public String fullAddr;
    public long ctime;

    public AddressModel() {

    }

    /**
     * Reads fields in this exact order: id, uid, five strings, isdef as a byte, tel, fullAddr,
     * lat, lng, ctime, then isEditMode as a byte. Whatever writes the Parcel must use the same
     * order and types, or every later field is misread.
     */
    protected AddressModel(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readInt();
        this.contact = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.addr = in.readString();
        // Any nonzero byte counts as true, so both 1 and 255 give isdef true.
        this.isdef = in.readByte() != 0;
        this.tel = in.readString();
        this.fullAddr = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.ctime = in.readLong();
        this.isEditMode = in.readByte() != 0;
    }

    /**
     * Delegates to parse, so a null json leaves every field at its default, because the resulting
     * exception is caught inside parse.
     */
    public AddressModel(final JSONObject json) {
        parse(json);
    }

    /**
     * Two addresses with the same id are equal even when every other field differs, so a HashSet
     * keeps only the first one added.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AddressModel && ((AddressModel) o).id == this.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    /**
     * When a key is missing, each opt call falls back: 0 for the ints and ctime, false for isdef,
     * NaN for lat and lng, and an empty string for the String fields. isEditMode is never read
     * here and keeps its false.
     */
    public void parse(final JSONObject json) {
        try {
            id = json.optInt("id");
            uid = json.optInt("uid");
            contact = json.optString("contact");
            province = json.optString("province");
            city = json.optString("city");
            district = json.optString("district");
            addr = json.optString("addr");
            tel = json.optString("tel");
            isdef = json.optBoolean("isdef");
            lat = json.optDouble("lat");
            lng = json.optDouble("lng");
            fullAddr = json.optString("fullAddr");
            ctime = json.optLong("ctime");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
