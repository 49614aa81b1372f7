/*
 * Both constructors ignore their input and writeToParcel writes nothing. A parcelled copy is
 * therefore an empty object, and the class only gives the list a Parcelable type to carry.
 */
package com.telrivel.florist.question.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A friend invited to answer a question (an item of "inviteuser"); nothing reads its fields. */
public class InvitationFriendModel implements Parcelable {

    /**
     * The JSON item is accepted but not read.
     */
    public InvitationFriendModel(JSONObject data) {
    }

    protected InvitationFriendModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<InvitationFriendModel> CREATOR = new Creator<InvitationFriendModel>() {
        @Override
        public InvitationFriendModel createFromParcel(Parcel in) {
            return new InvitationFriendModel(in);
        }

        @Override
        public InvitationFriendModel[] newArray(int size) {
            return new InvitationFriendModel[size];
        }
    };
}
