/*
 * Represents one selectable tag parsed from a JSON object whose "k" gives the id and "v" the text.
 * selected is never set from JSON but travels first in the Parcel, before id and text; isEnd is
 * neither parsed nor parceled. Equality and hashing use id alone, so text and the selected flag
 * don't affect matching.
 */
package com.telrivel.florist.question.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

public class QuestionTagModel implements Parcelable, Serializable {
    public int id;
    public String text = "";
    public boolean isEnd = false;
    public boolean selected;

    public static final Creator<QuestionTagModel> CREATOR = new Creator<QuestionTagModel>() {
        @Override
        public QuestionTagModel createFromParcel(Parcel in) {
            return new QuestionTagModel(in);
        }

        @Override
        public QuestionTagModel[] newArray(int size) {
            return new QuestionTagModel[size];
        }
    };

    public QuestionTagModel() {

    }

    public QuestionTagModel(JSONObject data) {

        // A null data object throws inside the try and is swallowed, leaving id 0 and text at its
        // default.
        try {
            this.id = data.optInt("k");
            this.text = data.optString("v", "");
        } catch (Exception e) {
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof QuestionTagModel) {
            return ((QuestionTagModel) o).id == id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    /**
     * Field order must match writeToParcel: selected, id, text.
     */
    protected QuestionTagModel(Parcel in) {
        selected = in.readByte() != 0;
        id = in.readInt();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(id);
        dest.writeString(text);
    }
}
