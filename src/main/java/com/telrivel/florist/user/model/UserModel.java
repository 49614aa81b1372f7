/*
 * Holds one user's profile, counters and flags, filled either from a server JSON object through
 * parseJson or from a Parcel when passed between screens. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, with the eleven booleans packed into one array, so
 * a new field must go at the same position in both. follow and unfollow change followed and
 * fansCount together, so a screen can update its counts without reloading.
 */
package com.telrivel.florist.user.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.telrivel.florist.R;
import com.telrivel.florist.base.image.ImageLoader;
import com.telrivel.florist.question.model.CropItemModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A user as the server describes one (the signed-in account, an asker, an answerer, an author).
 * uid 0 means nobody. Each JSON key is the field's name in lower case; the crops come under
 * "plants", and nickname, gender and signature under "name", "sex" and "express", the keys the
 * profile editors send. gender is 1 male, 2 female, else not told.
 */
public class UserModel implements Parcelable {
    public int uid;
    /**
     * Strings start empty, and parseJson always passes "" as the fallback, so a missing key leaves
     * an empty string rather than null.
     */
    public String nickname = "";
    public String avatar = "";
    public String phone = "";
    public String address = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String intro = "";
    public String signature = "";
    public int gender;
    public String identity = "";
    /** 1 for an expert. */
    public int identityType;
    public String inviteCode = "";
    /**
     * Every counter is 0 when its key is absent.
     */
    public int likeCount;
    public int briskCount;
    public int followCount;
    public int fansCount;
    public int hostCount;
    public int questionCount;
    public int askCount;
    public int trendsCount;
    public int monthZanCount;
    public int monthViewCount;
    public boolean showPositiveRatio;
    /** Percent of good ratings. */
    public double positiveRatio;
    /** The user follows the signed-in account too. */
    public boolean mutualFollow;
    public boolean isAdmin;
    public boolean canSpAsk;
    public boolean canSpAnswer;
    public boolean isExpert;
    public boolean isSpExpert;
    public boolean expertInfoSubmitted;
    /**
     * Rebuilt by parseJson as one CropItemModel per element of "plants", while the Parcel
     * constructor replaces the list object itself.
     */
    public ArrayList<CropItemModel> crops = new ArrayList<>();
    /**
     * Private so that it changes only through parseJson, the Parcel constructor and follow or
     * unfollow, the last two also adjusting fansCount.
     */
    private boolean followed;
    private boolean contractedShop;
    private boolean contractedExpert;

    public UserModel() {
    }

    public UserModel(JSONObject json) {
        parseJson(json);
    }

    /** Replaces every field from json; a null json changes nothing. */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Every key is read with an opt getter, so a missing or mistyped value gives 0, false or
        // the empty string instead of throwing.
        uid = json.optInt("uid");
        nickname = json.optString("name", "");
        avatar = json.optString("avatar", "");
        phone = json.optString("phone", "");
        address = json.optString("address", "");
        province = json.optString("province", "");
        city = json.optString("city", "");
        district = json.optString("district", "");
        intro = json.optString("intro", "");
        signature = json.optString("express", "");
        gender = json.optInt("sex");
        identity = json.optString("identity", "");
        identityType = json.optInt("identitytype");
        inviteCode = json.optString("invitecode", "");
        likeCount = json.optInt("likecount");
        briskCount = json.optInt("briskcount");
        followCount = json.optInt("followcount");
        fansCount = json.optInt("fanscount");
        hostCount = json.optInt("hostcount");
        questionCount = json.optInt("questioncount");
        askCount = json.optInt("askcount");
        trendsCount = json.optInt("trendscount");
        monthZanCount = json.optInt("monthzancount");
        monthViewCount = json.optInt("monthviewcount");
        showPositiveRatio = json.optBoolean("showpositiveratio");
        // Needs the explicit 0 fallback, because optDouble without one returns NaN for a missing
        // key.
        positiveRatio = json.optDouble("positiveratio", 0);
        mutualFollow = json.optBoolean("mutualfollow");
        isAdmin = json.optBoolean("isadmin");
        canSpAsk = json.optBoolean("canspask");
        canSpAnswer = json.optBoolean("canspanswer");
        isExpert = json.optBoolean("isexpert");
        isSpExpert = json.optBoolean("isspexpert");
        expertInfoSubmitted = json.optBoolean("expertinfosubmitted");
        followed = json.optBoolean("followed");
        contractedShop = json.optBoolean("contractedshop");
        contractedExpert = json.optBoolean("contractedexpert");
        // Clearing first makes a second parseJson call replace the crops rather than append to
        // them.
        crops.clear();
        JSONArray array = json.optJSONArray("plants");
        // A missing "plants" array leaves crops empty, since the null check sits in the loop
        // condition.
        for (int i = 0; array != null && i < array.length(); i++) {
            crops.add(new CropItemModel(array.optJSONObject(i)));
        }
    }

    /**
     * Shows the avatar in view. With fallback the default avatar stands in for a missing or
     * unloadable one; without, the view keeps what it shows.
     */
    public void loadAvatar(ImageView view, boolean fallback) {
        ImageLoader.load(view, avatar, fallback ? R.drawable.av_default_circle : 0);
    }

    /** Whether the signed-in account follows this user. */
    public boolean isFollowed() {
        return followed;
    }

    /** Records that the signed-in account now follows this user, one fan more. */
    public void follow() {
        followed = true;
        fansCount++;
    }

    /**
     * Reverses follow by clearing the flag and taking one fan away.
     */
    public void unfollow() {
        followed = false;
        fansCount--;
    }

    /** A farm shop under contract (特约农资店). */
    public boolean isContractedShop() {
        return contractedShop;
    }

    /** An expert under contract (特约专家). */
    public boolean isContractedExpert() {
        return contractedExpert;
    }

    /**
     * Must read in writeToParcel's order: the ints and strings one by one, then positiveRatio,
     * then the boolean array, then the crops.
     */
    protected UserModel(Parcel in) {
        uid = in.readInt();
        nickname = in.readString();
        avatar = in.readString();
        phone = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        intro = in.readString();
        signature = in.readString();
        gender = in.readInt();
        identity = in.readString();
        identityType = in.readInt();
        inviteCode = in.readString();
        likeCount = in.readInt();
        briskCount = in.readInt();
        followCount = in.readInt();
        fansCount = in.readInt();
        hostCount = in.readInt();
        questionCount = in.readInt();
        askCount = in.readInt();
        trendsCount = in.readInt();
        monthZanCount = in.readInt();
        monthViewCount = in.readInt();
        positiveRatio = in.readDouble();
        // Indexes follow the element order of the array literal in writeToParcel; for example,
        // index 8 is followed in both.
        boolean[] flags = in.createBooleanArray();
        showPositiveRatio = flags[0];
        mutualFollow = flags[1];
        isAdmin = flags[2];
        canSpAsk = flags[3];
        canSpAnswer = flags[4];
        isExpert = flags[5];
        isSpExpert = flags[6];
        expertInfoSubmitted = flags[7];
        followed = flags[8];
        contractedShop = flags[9];
        contractedExpert = flags[10];
        // Pairs with writeTypedList, so CropItemModel must be Parcelable with its own CREATOR.
        crops = in.createTypedArrayList(CropItemModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(intro);
        dest.writeString(signature);
        dest.writeInt(gender);
        dest.writeString(identity);
        dest.writeInt(identityType);
        dest.writeString(inviteCode);
        dest.writeInt(likeCount);
        dest.writeInt(briskCount);
        dest.writeInt(followCount);
        dest.writeInt(fansCount);
        dest.writeInt(hostCount);
        dest.writeInt(questionCount);
        dest.writeInt(askCount);
        dest.writeInt(trendsCount);
        dest.writeInt(monthZanCount);
        dest.writeInt(monthViewCount);
        dest.writeDouble(positiveRatio);
        // The eleven booleans go as one array, so reordering or inserting here without the same
        // change in the Parcel constructor shifts every later flag.
        dest.writeBooleanArray(new boolean[]{showPositiveRatio, mutualFollow, isAdmin, canSpAsk, canSpAnswer,
                isExpert, isSpExpert, expertInfoSubmitted, followed, contractedShop, contractedExpert});
        dest.writeTypedList(crops);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no content flags are set.
        return 0;
    }

    /**
     * Parcel readers such as getParcelableExtra use this to rebuild a UserModel through the
     * protected Parcel constructor.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
