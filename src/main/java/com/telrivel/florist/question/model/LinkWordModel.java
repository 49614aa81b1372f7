/*
 * Parses a linked word from JSON and passes it through a Parcel as two strings, word first and
 * then link.
 */
package com.telrivel.florist.question.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** A word of a question or answer text that links somewhere, from JSON keys "word" and "link". */
public class LinkWordModel implements Parcelable {
    public String word = "";
    public String link = "";

    public LinkWordModel(JSONObject data) {
        // A null object keeps both fields as empty strings, and a missing key also gives an empty
        // string.
        if (data != null) {
            word = data.optString("word", "");
            link = data.optString("link", "");
        }
    }

    /**
     * Must read word before link, the same order writeToParcel uses.
     */
    protected LinkWordModel(Parcel in) {
        word = in.readString();
        link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(link);
    }

    public static final Creator<LinkWordModel> CREATOR = new Creator<LinkWordModel>() {
        @Override
        public LinkWordModel createFromParcel(Parcel in) {
            return new LinkWordModel(in);
        }

        @Override
        public LinkWordModel[] newArray(int size) {
            return new LinkWordModel[size];
        }
    };
}
