/*
 * Holds one reply to a question: replier, pictures, counts, flags, and content whose link words
 * become clickable spans. parseJson, which the JSON constructor also calls, reads the scalars and
 * replaces each picture list and the link words when present. It then calls buildLinkSpans last,
 * so spannableContent matches the new content. The Parcel constructor and writeToParcel share one
 * field order; marked is not in it and resets to false after a round trip. Equality and hashing
 * use replyId alone.
 */
package com.telrivel.florist.question.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;

import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.base.widget.PDSpannableStringBuilder;
import com.telrivel.florist.question.widget.LinkSpan;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.TimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyModel implements Parcelable {


    public ArrayList<String> pics = new ArrayList<>();      // pic id
    public ArrayList<String> picUrls = new ArrayList<>();   // src link
    public ArrayList<String> picThumbs = new ArrayList<>(); // thumb link
    public UserModel replier = new UserModel();

    public int replyId;
    public int questionId;
    public long replyTime;
    public long updateTime;
    public String content = "";
    public boolean recommended;
    public boolean official;
    public boolean good;
    public int disapprovalCount;
    public int zanCount;
    public int commentCount;
    public boolean hasZan;
    public boolean hasDisapproval;
    public boolean favorite;
    public int followState;
    /**
     * Assigned only by buildLinkSpans and the Parcel constructor, so it stays null until parsing
     * reaches that call.
     */
    public PDSpannableStringBuilder spannableContent;
    private ArrayList<LinkWordModel> linkWords = new ArrayList<>();
    public int modifyCount;
    /** Screen state, not from JSON: set by ZanUpdateEvent. */
    public boolean marked;

    public ReplyModel() {

    }

    public ReplyModel(JSONObject data) {
        parseJson(data);
    }

    /**
     * Must read the same fields in the same order as writeToParcel. That order differs from
     * declaration order: linkWords comes fourth, and replier comes after the boolean flags.
     */
    protected ReplyModel(Parcel in) {
        pics = in.createStringArrayList();
        picUrls = in.createStringArrayList();
        picThumbs = in.createStringArrayList();
        linkWords = in.createTypedArrayList(LinkWordModel.CREATOR);
        replyId = in.readInt();
        questionId = in.readInt();
        replyTime = in.readLong();
        updateTime = in.readLong();
        modifyCount = in.readInt();
        zanCount = in.readInt();
        disapprovalCount = in.readInt();
        commentCount = in.readInt();
        recommended = in.readByte() != 0;
        official = in.readByte() != 0;
        good = in.readByte() != 0;
        hasZan = in.readByte() != 0;
        hasDisapproval = in.readByte() != 0;
        replier = in.readParcelable(UserModel.class.getClassLoader());
        content = in.readString();
        spannableContent = in.readParcelable(PDSpannableStringBuilder.class.getClassLoader());
        favorite = in.readByte() != 0;
        followState = in.readInt();
    }

    public String getReplyTimeText() {
        return TimeUtils.formatTime(replyTime);
    }

    /**
     * Each link word gets a LinkSpan over its first occurrence in content only; e.g. content "mint
     * and mint" with word "mint" gets a span from 0 to 4 only. Words missing from content add
     * nothing.
     */
    private void buildLinkSpans() {

        spannableContent = new PDSpannableStringBuilder(this.content);

        if (this.linkWords.size() > 0) {
            for (int i = 0; i < this.linkWords.size(); i++) {
                LinkWordModel item = this.linkWords.get(i);
                int start = 0;
                while (this.content.indexOf(item.word, start) >= 0) {
                    int idx = this.content.indexOf(item.word, start);
                    start = idx + item.word.length();
                    if (idx >= 0) {
                        LinkSpan span = new LinkSpan(item.link);
                        this.spannableContent.setSpan(span, idx, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A null data object throws at the first read and the catch swallows it, so every field keeps
     * its default and spannableContent stays null. This is the result when QuestionModel or
     * QuestionQualityModel pass a missing "reply" object.
     */
    public void parseJson(JSONObject data) {

        try {

            this.replyId = data.optInt("id");
            this.questionId = data.optInt("qid");
            this.replyTime = data.optLong("replytime");
            this.content = data.optString("content", "");

            // replier is replaced on every parse, even when "replier" is missing, in which case
            // optJSONObject hands UserModel a null.
            this.replier = new UserModel(data.optJSONObject("replier"));
            this.zanCount = data.optInt("zancount");
            this.disapprovalCount = data.optInt("disapproval");
            this.updateTime = data.optLong("updatetime");
            this.modifyCount = data.optInt("modifycount");
            this.commentCount = data.optInt("cmtcount");
            // These flags come from integers, and any value above 0 counts as true. So
            // "istuijian": 2 gives true, while 0, a negative value or a missing key gives false.
            // official and favorite use optBoolean instead.
            this.recommended = data.optInt("istuijian") > 0;
            this.official = data.optBoolean("isofficial");
            this.good = data.optInt("is_good") > 0;
            this.hasZan = data.optInt("haszan") > 0;
            this.favorite = data.optBoolean("is_fav");
            this.hasDisapproval = data.optInt("hasdisapproval") > 0;
            this.followState = data.optInt("isfollow");

            JSONArray picsArray = data.optJSONArray("pics");
            if (picsArray != null) {
                // Clearing only when the array is present means a re-parse replaces the list,
                // while a missing key keeps the old entries. getString can throw on a bad entry,
                // and the catch then ends parsing before links and spans.
                this.pics.clear();
                for (int i = 0; i < picsArray.length(); i++) {
                    // 保存pic：
                    this.pics.add(picsArray.getString(i));

                }
            }


            JSONArray picUrlsArray = data.optJSONArray("picUrls");
            if (picUrlsArray != null) {
                this.picUrls.clear();
                for (int i = 0; i < picUrlsArray.length(); i++) {

                    // 保存pic:
                    this.picUrls.add(picUrlsArray.getString(i));

                }
            }

            JSONArray thumbsArray = data.optJSONArray("picThumbs");
            if (thumbsArray != null) {
                this.picThumbs.clear();
                for (int i = 0; i < thumbsArray.length(); i++) {
                    // 保存pic:
                    this.picThumbs.add(thumbsArray.getString(i));
                }
            }

            JSONArray linksArray = data.optJSONArray("links");
            if (linksArray != null) {
                this.linkWords.clear();
                for (int i = 0; i < linksArray.length(); i++) {
                    JSONObject item = linksArray.optJSONObject(i);
                    LinkWordModel model = new LinkWordModel(item);
                    this.linkWords.add(model);
                }
            }

            // Runs even with no link words, giving a span builder over plain content.
            this.buildLinkSpans();

        } catch (Exception e) {
        }
    }

    public String getEditedText() {
        return String.format("于 %s 重新编辑", TimeUtils.formatTime(this.updateTime));
    }

    /**
     * Pairs pics, picThumbs and picUrls by position. The count comes from pics, so a thumb or url
     * list shorter than pics throws IndexOutOfBoundsException.
     */
    public ArrayList<PicModel> getPicModels() {
        ArrayList<PicModel> mPicModels = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            PicModel pic = new PicModel();
            pic.id = pics.get(i);
            pic.thumbLink = this.picThumbs.get(i);
            pic.srcLink = this.picUrls.get(i);
            mPicModels.add(pic);
        }
        return mPicModels;
    }

    public PDSpannableStringBuilder getSpannableContent() {
        return this.spannableContent;
    }

    public static final Creator<ReplyModel> CREATOR = new Creator<ReplyModel>() {
        @Override
        public ReplyModel createFromParcel(Parcel in) {
            return new ReplyModel(in);
        }

        @Override
        public ReplyModel[] newArray(int size) {
            return new ReplyModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equal whenever replyId matches, regardless of counts or flags; e.g. a reply with an updated
     * zanCount still matches its older copy. hashCode returns the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ReplyModel) {
            return ((ReplyModel) o).replyId == replyId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return replyId;
    }

    /**
     * Each boolean goes out as one byte, 1 for true. Any change here needs the same change in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(pics);
        parcel.writeStringList(picUrls);
        parcel.writeStringList(picThumbs);
        parcel.writeTypedList(linkWords);
        parcel.writeInt(replyId);
        parcel.writeInt(questionId);
        parcel.writeLong(replyTime);
        parcel.writeLong(updateTime);
        parcel.writeInt(modifyCount);
        parcel.writeInt(zanCount);
        parcel.writeInt(disapprovalCount);
        parcel.writeInt(commentCount);
        parcel.writeByte((byte) (recommended ? 1 : 0));
        parcel.writeByte((byte) (official ? 1 : 0));
        parcel.writeByte((byte) (good ? 1 : 0));
        parcel.writeByte((byte) (hasZan ? 1 : 0));
        parcel.writeByte((byte) (hasDisapproval ? 1 : 0));
        parcel.writeParcelable(replier, i);
        parcel.writeString(content);
        parcel.writeParcelable(spannableContent, i);
        parcel.writeByte((byte) (favorite ? 1 : 0));
        parcel.writeInt(followState);
    }
}
