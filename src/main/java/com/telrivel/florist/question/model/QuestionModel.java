/*
 * Holds one question and what is shown with it: asker, pictures, crops, tags, invited users, link
 * words and an embedded reply. loadFromJson fills the fields from a server object and then turns
 * the link words into clickable spans over content through buildLinkSpans. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order. cropState and invitationChecked
 * are left out of both, so they return to their defaults after a round trip. Equality and hashing
 * use questionId alone.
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

public class QuestionModel implements Parcelable {

    /**
     * loadFromJson never sets anonymous; only the Parcel carries it.
     */
    public boolean anonymous = false;
    /**
     * The three picture lists are used in parallel: getPicModels reads the same position from
     * each, so thumbs and urls need at least as many entries as pics.
     */
    public ArrayList<String> pics = new ArrayList<>();      // pic id
    public ArrayList<String> picUrls = new ArrayList<>();   // src link
    public ArrayList<String> picThumbs = new ArrayList<>(); // thumb link
    public ArrayList<CropItemModel> crops = new ArrayList<>();
    public ArrayList<QuestionTagModel> tags = new ArrayList<>();
    public int questionId;
    public String extra = "";
    public long createTime;
    public long updateTime;
    public int modifyCount;
    public int replyCount;
    public boolean feedback;
    public boolean favorite;
    public boolean hasCn;
    public boolean good;
    public boolean hasTj;
    public int state;
    public double latitude;
    public double longitude;
    public boolean modifiable;

    public UserModel asker = new UserModel();
    public String district = "";
    public String crop = "";
    /** Screen state, not from JSON: set by QuestionCropEvent and by the invitation check. */
    public int cropState;
    public boolean invitationChecked;

    public String content = "";
    public int inviteCount;
    /**
     * Starts at -1, but loadFromJson overwrites it with optInt, which gives 0 when "isfollow" is
     * missing. So -1 survives only on default-constructed objects or when parsing aborts before
     * that line.
     */
    public int isFollow = -1;
    public String replyContent;

    public int followCount = 0;
    public int likeCount = 0;
    public int favoriteCount;
    public int completed;

    public boolean needModify;
    public boolean needTag;

    public ReplyModel reply;
    public ArrayList<InvitationFriendModel> inviteUsers = new ArrayList<>();
    private ArrayList<LinkWordModel> linkWords = new ArrayList<>();

    private PDSpannableStringBuilder spannableContent;
    public boolean commented;

    /**
     * Rebuilds spannableContent from content and puts a LinkSpan over the first occurrence of each
     * link word. The break after the first match ends the search, so later occurrences stay plain;
     * e.g. content "rose rose" with word "rose" gets a span from 0 to 4 only. Words not found in
     * content add nothing.
     */
    private void buildLinkSpans() {

        spannableContent = new PDSpannableStringBuilder(this.content);

        if (this.linkWords.size() > 0) {
            for (int i = 0; i < this.linkWords.size(); i++) {
                LinkWordModel item = this.linkWords.get(i);
                int start = 0;
                while (this.content.indexOf(item.word, start) >= 0) {
                    int idx = this.content.indexOf(item.word, start);
                    // A match at idx 5 of a four-character word gives start 9, the exclusive end
                    // of the span.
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

    public static final Parcelable.Creator<QuestionModel> CREATOR =
            new Parcelable.Creator<QuestionModel>() {
                @Override
                public QuestionModel createFromParcel(Parcel parcel) {
                    return new QuestionModel(parcel);
                }

                @Override
                public QuestionModel[] newArray(int i) {
                    return new QuestionModel[i];
                }
            };

    public QuestionModel() {
    }

    public QuestionModel(JSONObject data) {
        loadFromJson(data);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a field on one
     * side only shifts every later read.
     */
    protected QuestionModel(Parcel in) {
        anonymous = in.readByte() != 0;
        pics = in.createStringArrayList();
        picUrls = in.createStringArrayList();
        picThumbs = in.createStringArrayList();
        crops = in.createTypedArrayList(CropItemModel.CREATOR);
        tags = in.createTypedArrayList(QuestionTagModel.CREATOR);
        questionId = in.readInt();
        extra = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        modifyCount = in.readInt();
        replyCount = in.readInt();
        feedback = in.readByte() != 0;
        favorite = in.readByte() != 0;
        hasCn = in.readByte() != 0;
        good = in.readByte() != 0;
        hasTj = in.readByte() != 0;
        latitude = in.readDouble();
        longitude = in.readDouble();
        modifiable = in.readByte() != 0;
        asker = in.readParcelable(UserModel.class.getClassLoader());
        district = in.readString();
        crop = in.readString();
        content = in.readString();
        inviteCount = in.readInt();
        isFollow = in.readInt();
        replyContent = in.readString();
        followCount = in.readInt();
        likeCount = in.readInt();
        favoriteCount = in.readInt();
        needModify = in.readByte() != 0;
        needTag = in.readByte() != 0;
        reply = in.readParcelable(ReplyModel.class.getClassLoader());
        inviteUsers = in.createTypedArrayList(InvitationFriendModel.CREATOR);
        linkWords = in.createTypedArrayList(LinkWordModel.CREATOR);
        spannableContent = in.readParcelable(PDSpannableStringBuilder.class.getClassLoader());
        state = in.readInt();
        completed = in.readInt();
        commented = in.readByte() != 0;
    }

    public String getCreateTimeText() {
        return TimeUtils.formatTime(createTime);
    }

    /**
     * Reads scalar fields first, then the lists, asker, invited users and link words, builds the
     * spans, and sets the reply last. All steps share one try block that swallows exceptions, so a
     * failure stops parsing at that point; a null data object, for instance, changes nothing.
     * Lists other than linkWords are appended to without clearing, so a second call on the same
     * object adds to the first call's entries.
     */
    public void loadFromJson(JSONObject data) {

        try {

            questionId = data.optInt("id");
            content = data.optString("content", "");
            extra = data.optString("extra", "");
            replyContent = data.optString("rcontent");
            followCount = data.optInt("fcount");
            likeCount = data.optInt("zancount");
            district = data.optString("district", "");
            crop = data.optString("crop", "");
            createTime = data.optLong("createtime");
            updateTime = data.optLong("updatetime");
            modifyCount = data.optInt("modifyCount");
            replyCount = data.optInt("replycount");
            state = data.optInt("state");
            favorite = data.optBoolean("is_fav");
            hasCn = data.optBoolean("hascn");
            good = data.optBoolean("good");
            hasTj = data.optBoolean("hastj");
            // optDouble returns NaN, not 0, when "lat" or "lon" is absent.
            latitude = data.optDouble("lat");
            longitude = data.optDouble("lon");
            modifiable = data.optBoolean("modifiable");
            feedback = data.optBoolean("isfb");
            inviteCount = data.optInt("invitenum");
            isFollow = data.optInt("isfollow");
            favoriteCount = data.optInt("favocount");
            needModify = data.optBoolean("needModify", false);
            needTag = data.optBoolean("needTag", false);
            completed = data.optInt("completed");
            commented = data.optBoolean("commented");

            JSONArray cropsArray = data.optJSONArray("qplants");
            if (cropsArray != null) {
                int length = cropsArray.length();
                for (int i = 0; i < length; i++) {
                    crops.add(new CropItemModel(cropsArray.optJSONObject(i)));
                }
            }

            JSONArray tagsArray = data.optJSONArray("qtags");
            if (tagsArray != null) {
                int length = tagsArray.length();
                for (int i = 0; i < length; i++) {
                    tags.add(new QuestionTagModel(tagsArray.optJSONObject(i)));
                }
            }

            // Unlike the opt calls, getString can throw on a bad entry. The catch then ends the
            // whole parse and skips asker, invited users, links, spans and reply.
            JSONArray picsArray = data.optJSONArray("pics");
            if (picsArray != null) {
                for (int i = 0; i < picsArray.length(); i++) {
                    // 保存pic：
                    pics.add(picsArray.getString(i));
                }
            }
            JSONArray picUrlsArray = data.optJSONArray("picUrls");
            if (picUrlsArray != null) {
                for (int i = 0; i < picUrlsArray.length(); i++) {
                    // 保存pic:
                    picUrls.add(picUrlsArray.getString(i));
                }
            }
            JSONArray thumbsArray = data.optJSONArray("picThumbs");
            if (thumbsArray != null) {
                for (int i = 0; i < thumbsArray.length(); i++) {
                    // 保存pic:
                    picThumbs.add(thumbsArray.getString(i));
                }
            }

            JSONObject askerData = data.optJSONObject("asker");
            // asker keeps its default empty UserModel when "asker" is absent, so JSON parsing
            // never leaves it null.
            if(askerData != null){
                asker = new UserModel(askerData);
            }

            JSONArray inviteUserArray = data.optJSONArray("inviteuser");
            if (inviteUserArray != null) {
                for (int i = 0; i < inviteUserArray.length(); i++) {
                    // getJSONObject throws when an entry is not an object, which ends the parse
                    // before links, spans and reply.
                    JSONObject item = inviteUserArray.getJSONObject(i);
                    InvitationFriendModel friend = new InvitationFriendModel(item);
                    inviteUsers.add(friend);
                }
            }

            JSONArray linksArray = data.optJSONArray("links");
            if (linksArray != null) {
                // Clearing makes a repeat call replace the link words instead of adding to them;
                // when "links" is absent, the earlier link words are kept.
                this.linkWords.clear();
                for (int i = 0; i < linksArray.length(); i++) {
                    JSONObject item = linksArray.optJSONObject(i);
                    LinkWordModel model = new LinkWordModel(item);
                    this.linkWords.add(model);
                }
            }

            // Runs after the link words are loaded, so the spans match the new content. It also
            // runs with no links, giving a span builder over plain content.
            this.buildLinkSpans();

            JSONObject replyData = data.optJSONObject("reply");
            // A reply is always created, even when "reply" is absent. ReplyModel catches the null
            // internally and keeps its defaults, so reply is non-null once parsing reaches here.
            reply = new ReplyModel(replyData);


        } catch (Exception e) {
        }
    }

    public String getEditedText() {
        return String.format("于 %s 重新编辑", TimeUtils.formatTime(updateTime));
    }

    /**
     * Pairs pics, picThumbs and picUrls by position into PicModel objects. The count comes from
     * pics, so a shorter thumb or url list throws IndexOutOfBoundsException, while extra thumbs or
     * urls are ignored.
     */
    public ArrayList<PicModel> getPicModels() {
        ArrayList<PicModel> mPicModels = new ArrayList<>();
        for (int i = 0; i < this.pics.size(); i++) {
            PicModel pic = new PicModel();
            pic.id = this.pics.get(i);
            pic.thumbLink = this.picThumbs.get(i);
            pic.srcLink = this.picUrls.get(i);
            mPicModels.add(pic);
        }
        return mPicModels;
    }

    public PDSpannableStringBuilder getSpannableContent() {
        return this.spannableContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two questions are equal whenever their questionId matches, whatever their other fields hold.
     * hashCode returns the same id to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof QuestionModel) {
            return ((QuestionModel) o).questionId == questionId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return questionId;
    }

    /**
     * Must stay in step with the Parcel constructor: same fields, same order, same types. Each
     * boolean is stored as one byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (anonymous ? 1 : 0));
        parcel.writeStringList(pics);
        parcel.writeStringList(picUrls);
        parcel.writeStringList(picThumbs);
        parcel.writeTypedList(crops);
        parcel.writeTypedList(tags);
        parcel.writeInt(questionId);
        parcel.writeString(extra);
        parcel.writeLong(createTime);
        parcel.writeLong(updateTime);
        parcel.writeInt(modifyCount);
        parcel.writeInt(replyCount);
        parcel.writeByte((byte) (feedback ? 1 : 0));
        parcel.writeByte((byte) (favorite ? 1 : 0));
        parcel.writeByte((byte) (hasCn ? 1 : 0));
        parcel.writeByte((byte) (good ? 1 : 0));
        parcel.writeByte((byte) (hasTj ? 1 : 0));
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeByte((byte) (modifiable ? 1 : 0));
        parcel.writeParcelable(asker, i);
        parcel.writeString(district);
        parcel.writeString(crop);
        parcel.writeString(content);
        parcel.writeInt(inviteCount);
        parcel.writeInt(isFollow);
        parcel.writeString(replyContent);
        parcel.writeInt(followCount);
        parcel.writeInt(likeCount);
        parcel.writeInt(favoriteCount);
        parcel.writeByte((byte) (needModify ? 1 : 0));
        parcel.writeByte((byte) (needTag ? 1 : 0));
        parcel.writeParcelable(reply, i);
        parcel.writeTypedList(inviteUsers);
        parcel.writeTypedList(linkWords);
        // Written as built, so the receiver gets the spans without calling buildLinkSpans.
        parcel.writeParcelable(spannableContent, i);
        parcel.writeInt(state);
        parcel.writeInt(completed);
        parcel.writeByte((byte) (commented ? 1 : 0));
    }
}
