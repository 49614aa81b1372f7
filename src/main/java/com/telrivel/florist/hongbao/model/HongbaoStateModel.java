/*
 * Carries an integer state and a message string between Android components as a Parcelable. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.telrivel.florist.hongbao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HongbaoStateModel implements Parcelable {
    public int state = 0;
    public String message = "";

    public HongbaoStateModel() {
    }

    /**
     * Reads state before message. This order must match writeToParcel, or the two values are
     * misread.
     */
    protected HongbaoStateModel(Parcel in) {
        state = in.readInt();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<HongbaoStateModel> CREATOR = new Parcelable.Creator<HongbaoStateModel>() {
        @Override
        public HongbaoStateModel createFromParcel(Parcel source) {
            return new HongbaoStateModel(source);
        }

        @Override
        public HongbaoStateModel[] newArray(int size) {
            return new HongbaoStateModel[size];
        }
    };
}
