/*
 * Parcelable holder for a user, a count and a remark. The no-argument constructor starts with an
 * empty UserModel and an empty remark, so neither object field is null. Parceling writes user,
 * count and remark, and the Parcel constructor reads them back in that same order.
 */
package com.telrivel.florist.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrivel.florist.user.model.UserModel;

public class MsgShopInfoModel implements Parcelable {
    public UserModel user;
    public int count;
    public String remark;

    public MsgShopInfoModel() {
        user = new UserModel();
        remark = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, 0);
        dest.writeInt(this.count);
        dest.writeString(this.remark);
    }

    protected MsgShopInfoModel(Parcel in) {
        // UserModel's class loader is passed so the nested parcelable can be rebuilt.
        this.user = in.readParcelable(UserModel.class.getClassLoader());
        this.count = in.readInt();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<MsgShopInfoModel> CREATOR = new Parcelable.Creator<MsgShopInfoModel>() {
        @Override
        public MsgShopInfoModel createFromParcel(Parcel source) {
            return new MsgShopInfoModel(source);
        }

        @Override
        public MsgShopInfoModel[] newArray(int size) {
            return new MsgShopInfoModel[size];
        }
    };
}
