package com.telrivel.florist.question.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telrivel.florist.base.model.PicModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An event (活动) shown as a card: in the question feed, in the quality feed and in the event
 * popup. id 0 means there is no event.
 */
public class EventModel implements Parcelable {
    public int id;
    public String title = "";
    public String content = "";
    public String url = "";
    /** Picture links, the first of which the cards show. */
    public ArrayList<String> images = new ArrayList<>();

    public EventModel() {
    }

    public EventModel(JSONObject data) {
        parseJson(data);
    }

    protected EventModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        url = in.readString();
        images = in.createStringArrayList();
    }

    /** Replaces every field; a null data leaves the model empty. */
    public void parseJson(JSONObject data) {
        data = data == null ? new JSONObject() : data;
        id = data.optInt("id");
        title = data.optString("title", "");
        content = data.optString("content", "");
        url = data.optString("url", "");
        images.clear();
        JSONArray array = data.optJSONArray("images");
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
    }

    /** Whether there is an event card to show. */
    public boolean hasCard() {
        return id != 0 && !TextUtils.isEmpty(title);
    }

    /** The pictures for the album, each link serving as thumbnail and full size. */
    public ArrayList<PicModel> getPicModels() {
        ArrayList<PicModel> pics = new ArrayList<>();
        for (String image : images) {
            PicModel pic = new PicModel();
            pic.thumbLink = image;
            pic.srcLink = image;
            pics.add(pic);
        }
        return pics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeStringList(images);
    }

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };
}
