/*
 * Holds one article's id, title and image link, filled from a JSON object or rebuilt from a Parcel
 * so that it can travel as an Intent extra between screens.
 */
package com.telrivel.florist.article.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/** An article of the quality feed, from JSON keys "id", "title" and "image". */
public class ArticleModel implements Parcelable {
    public int id;
    public String title = "";
    public String image = "";

    /**
     * A null object leaves id 0 and both strings empty, and missing keys give the same defaults
     * through optInt and optString.
     */
    public ArticleModel(JSONObject data) {
        if (data != null) {
            id = data.optInt("id");
            title = data.optString("title", "");
            image = data.optString("image", "");
        }
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, so adding a field means
     * changing both methods in step.
     */
    protected ArticleModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(image);
    }

    /**
     * Android uses this to rebuild the object from a Parcel, as getParcelableArrayListExtra does
     * on the receiving screen.
     */
    public static final Creator<ArticleModel> CREATOR = new Creator<ArticleModel>() {
        @Override
        public ArticleModel createFromParcel(Parcel in) {
            return new ArticleModel(in);
        }

        @Override
        public ArticleModel[] newArray(int size) {
            return new ArticleModel[size];
        }
    };
}
