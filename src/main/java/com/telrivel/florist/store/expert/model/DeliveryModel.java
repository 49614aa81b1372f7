/*
 * Carries an id, a quantity and a fee through Android Parcels, with CREATOR rebuilding instances
 * through the protected Parcel constructor.
 */
package com.telrivel.florist.store.expert.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryModel implements Parcelable {

    public static final Creator<DeliveryModel> CREATOR = new Creator<DeliveryModel>() {

        @Override
        public DeliveryModel createFromParcel(Parcel in) {
            return new DeliveryModel(in);
        }

        @Override
        public DeliveryModel[] newArray(int size) {
            return new DeliveryModel[size];
        }
    };

    public int id = 0;
    public int quantity;
    public double fee;

    public DeliveryModel() {
    }

    protected DeliveryModel(Parcel in) {
        id = in.readInt();
        quantity = in.readInt();
        fee = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, quantity and fee in the order the Parcel constructor reads them; changing one
     * without the other shifts every value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(quantity);
        dest.writeDouble(fee);
    }
}
