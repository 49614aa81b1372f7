/*
 * Holds one picture's id, thumbnail link, full-size link and local thumbnail path, and carries
 * them between screens either as a Parcel or through Java serialization.
 */
package com.telrivel.florist.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** One picture: its server id, thumbnail and full-size links, and the local file it came from. */
public class PicModel implements Parcelable, Serializable {

    public String id;
    public String thumbLink;
    public String srcLink;
    public String thumbPath;

    public PicModel() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing the order on
     * one side only would put values into the wrong fields.
     */
    protected PicModel(Parcel in) {
        id = in.readString();
        thumbLink = in.readString();
        srcLink = in.readString();
        thumbPath = in.readString();
    }

    public static final Creator<PicModel> CREATOR = new Creator<PicModel>() {
        @Override
        public PicModel createFromParcel(Parcel in) {
            return new PicModel(in);
        }

        @Override
        public PicModel[] newArray(int size) {
            return new PicModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(thumbLink);
        dest.writeString(srcLink);
        dest.writeString(thumbPath);
    }
}
