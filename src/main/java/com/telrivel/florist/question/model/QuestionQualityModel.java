/*
 * Wraps one feed entry whose kind is chosen by item_type: 1 carries a question with its reply, 2 a
 * list of events, 3 a list of articles. parseJson fills only the fields of that kind and leaves
 * the others empty or null. expanded never comes from JSON but travels through the Parcel with the
 * rest, in the order writeToParcel sets.
 */
package com.telrivel.florist.question.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrivel.florist.article.model.ArticleModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionQualityModel implements Parcelable {

    public QuestionModel question;
    public ReplyModel reply;
    public int itemType;

    public ArrayList<EventModel> events = new ArrayList<>();
    public ArrayList<ArticleModel> articles = new ArrayList<>();
    public boolean expanded = false;

    /**
     * parseJson compares item_type against these values; any other value sets only itemType.
     */
    public static int TYPE_QUESTION = 1; // 问题
    public static int TYPE_EVENT = 2; // 活动
    public static int TYPE_ARTICLE = 3; // 文章

    public static final Parcelable.Creator<QuestionQualityModel> CREATOR =
            new Parcelable.Creator<QuestionQualityModel>() {
                @Override
                public QuestionQualityModel createFromParcel(Parcel parcel) {
                    return new QuestionQualityModel(parcel);
                }

                @Override
                public QuestionQualityModel[] newArray(int i) {
                    return new QuestionQualityModel[i];
                }
            };

    public QuestionQualityModel() {
    }

    public QuestionQualityModel(JSONObject data) {
        parseJson(data);
    }

    /**
     * Reads in the order writeToParcel writes: type, reply, question, events, articles, expanded.
     */
    protected QuestionQualityModel(Parcel in) {
        itemType = in.readInt();
        reply = in.readParcelable(ReplyModel.class.getClassLoader());
        question = in.readParcelable(QuestionModel.class.getClassLoader());
        events = in.createTypedArrayList(EventModel.CREATOR);
        articles = in.createTypedArrayList(ArticleModel.CREATOR);
        expanded = in.readByte() != 0;
    }

    /**
     * For type 1, both objects are created even if their keys are missing, since ReplyModel and
     * QuestionModel catch a null argument inside their parsers and keep their defaults. For types
     * 2 and 3, a missing "list" makes optJSONArray return null and the length call throw. The
     * catch then prints the stack trace and leaves the list empty.
     */
    private void parseJson(JSONObject data) {


        try {
            // 1--问题，2--活动，3--文章
            this.itemType = data.optInt("item_type");

            if (itemType == TYPE_QUESTION) {
                this.reply = new ReplyModel(data.optJSONObject("reply"));
                this.question = new QuestionModel(data.optJSONObject("question"));
            } else if (itemType == TYPE_EVENT) {
                JSONArray eventsArray = data.optJSONArray("list");
                for (int i = 0; i < eventsArray.length(); i++) {
                    EventModel event = new EventModel(eventsArray.optJSONObject(i));
                    this.events.add(event);
                }
            } else if (itemType == TYPE_ARTICLE) {
                JSONArray articlesArray = data.optJSONArray("list");
                for (int i = 0; i < articlesArray.length(); i++) {
                    ArticleModel article = new ArticleModel(articlesArray.optJSONObject(i));
                    this.articles.add(article);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(itemType);
        parcel.writeParcelable(reply, i);
        parcel.writeParcelable(question, i);
        parcel.writeTypedList(events);
        parcel.writeTypedList(articles);
        parcel.writeByte((byte) (expanded ? 1 : 0));
    }
}
