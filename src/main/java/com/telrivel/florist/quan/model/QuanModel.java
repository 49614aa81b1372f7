/*
 * Represents one circle post: text, address, counts, like state, author, likers and three parallel
 * picture lists, built from JSON, from a Parcel or from defaults. Both public constructors set
 * content, picIds and address to empty values before parsing, so a partial parse still leaves them
 * non-null. getPicModels pairs the picture id, thumbnail and full-size lists by index into
 * PicModel objects. coverUrl and state are never read from JSON; they keep their defaults unless
 * restored from a Parcel. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.telrivel.florist.quan.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telrivel.florist.base.model.PicModel;
import com.telrivel.florist.user.model.UserModel;
import com.telrivel.florist.utils.TimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子内容
 */
public class QuanModel implements Parcelable {
    public int id;
    public String content;
    public ArrayList<String> picUrls = new ArrayList<>();
    public ArrayList<String> picThumbs = new ArrayList<>();
    /**
     * Parallel to picThumbs and picUrls: getPicModels reads all three at the same index.
     */
    private ArrayList<String> picIds;
    public long createTime;
    public boolean zaned;
    public int replyCount;
    public int zanCount;
    private String address;

    public UserModel author = new UserModel();
    /**
     * parseJson never sets this, so JSON-built posts keep this default cover.
     */
    public String coverUrl = "http://static.server.example/av_default_circle.png";
    public ArrayList<UserModel> zanList = new ArrayList<>();

    /**
     * Stays 0 after JSON parsing; only the Parcel constructor changes it.
     */
    public int state = 0;

    public QuanModel() {
        content = "";
        picIds = new ArrayList<>();
        address = "";
    }

    public QuanModel(JSONObject json) {
        content = "";
        picIds = new ArrayList<>();
        address = "";
        parseJson(json);
    }

    /**
     * 解析Json
     */
    private void parseJson(JSONObject json) {
        // Any exception stops parsing at that step and is swallowed, so fields handled later keep
        // their earlier values.
        try {
            id = json.optInt("id");
            content = json.optString("content", "");
            address = json.optString("addr", "");
            createTime = json.optLong("ctime");
            replyCount = json.optInt("rcount");
            zanCount = json.optInt("zcount");
            zaned = json.optBoolean("zaned");
            
            // Each list is cleared and refilled only when its key holds an array; a missing key
            // leaves the list as it was.
            JSONArray jsonArray = json.optJSONArray("pics");
            if (jsonArray != null) {
                picIds.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    picIds.add(jsonArray.getString(i));
                }
            }
            jsonArray = json.optJSONArray("picUrls");
            if (jsonArray != null) {
                picUrls.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    picUrls.add(jsonArray.getString(i));
                }
            }
            jsonArray = json.optJSONArray("picThumbs");
            if (jsonArray != null) {
                picThumbs.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    picThumbs.add(jsonArray.getString(i));
                }
            }

            JSONObject authorJson = json.optJSONObject("authorInfo");
            if (authorJson != null) {
                author = new UserModel(authorJson);
            }

            // One UserModel is added per element of "zanList", replacing any earlier likers.
            jsonArray = json.optJSONArray("zanList");
            if (jsonArray != null) {
                zanList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    zanList.add(new UserModel(jsonArray.optJSONObject(i)));
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 获取地址
     */
    public String getAddress() {
        // Returns "" for null, empty or whitespace-only values, e.g. "  " gives "", so callers
        // only need to check for an empty string.
        if (TextUtils.isEmpty(address) || address.trim().length() == 0) {
            return "";
        }
        return address;
    }

    /**
     * 格式化创建时间
     */
    public String formatCreateTime() {
        return TimeUtils.formatTime(createTime);
    }

    /**
     * Builds one PicModel per picture id and expects picThumbs and picUrls to have at least as
     * many entries; for example, 3 ids with only 2 thumbs makes get(2) throw
     * IndexOutOfBoundsException.
     */
    public ArrayList<PicModel> getPicModels() {
        ArrayList<PicModel> picModels = new ArrayList<>();
        for (int i = 0; i < picIds.size(); i++) {
            PicModel picModel = new PicModel();
            picModel.id = picIds.get(i);
            picModel.thumbLink = picThumbs.get(i);
            picModel.srcLink = picUrls.get(i);
            picModels.add(picModel);
        }
        return picModels;
    }

    /**
     * Parcel
     */
    protected QuanModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes, starting with the three lists and the
        // likers.
        picUrls = in.createStringArrayList();
        picThumbs = in.createStringArrayList();
        zanList = in.createTypedArrayList(UserModel.CREATOR);
        picIds = in.createStringArrayList();
        id = in.readInt();
        content = in.readString();
        createTime = in.readLong();
        zaned = in.readByte() != 0;
        replyCount = in.readInt();
        zanCount = in.readInt();
        author = in.readParcelable(UserModel.class.getClassLoader());
        coverUrl = in.readString();
        state = in.readInt();
        address = in.readString();
    }

    public static final Creator<QuanModel> CREATOR = new Creator<QuanModel>() {
        @Override
        public QuanModel createFromParcel(Parcel in) {
            return new QuanModel(in);
        }

        @Override
        public QuanModel[] newArray(int size) {
            return new QuanModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(picUrls);
        dest.writeStringList(picThumbs);
        dest.writeTypedList(zanList);
        dest.writeStringList(picIds);
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeLong(createTime);
        // The boolean travels as a byte, 1 or 0, and is decoded with != 0.
        dest.writeByte((byte) (zaned ? 1 : 0));
        dest.writeInt(replyCount);
        dest.writeInt(zanCount);
        dest.writeParcelable(author, 0);
        dest.writeString(coverUrl);
        dest.writeInt(state);
        dest.writeString(address);
    }
}
