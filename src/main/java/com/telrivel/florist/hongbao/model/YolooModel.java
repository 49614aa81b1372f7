/*
 * Holds a status number and a csp string, filled from a JSON object or a Parcel. The model counts
 * as valid once a non-negative status has been set.
 */
package com.telrivel.florist.hongbao.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class YolooModel implements Parcelable {
    public String csp;
    /**
     * Starts at -1, so a model that was never parsed or read fails isValid.
     */
    public int status = -1;

    public YolooModel() {
    }

    protected YolooModel(Parcel in) {
        status = in.readInt();
        csp = in.readString();
    }

    /**
     * When a key is missing, status falls back to -1, which leaves the model invalid, and csp
     * falls back to an empty string.
     */
    public void parseJson(JSONObject json) {
        try {
            status = json.optInt("status", -1);
            csp = json.optString("csp", "");
        } catch (Exception e) {
        }
    }

    public boolean isValid() {
        return status >= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(csp);
    }

    public static final Parcelable.Creator<YolooModel> CREATOR = new Parcelable.Creator<YolooModel>() {
        @Override
        public YolooModel createFromParcel(Parcel source) {
            return new YolooModel(source);
        }

        @Override
        public YolooModel[] newArray(int size) {
            return new YolooModel[size];
        }
    };
}
