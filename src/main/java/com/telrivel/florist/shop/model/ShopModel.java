/*
 * Models a shop with its location, contact data, counts and flags, plus nested lists of pictures,
 * goods, promotions and comments and a UserModel. It is built from a JSON object through parseJson
 * or from a Parcel, and writeToParcel must keep the exact field order the Parcel constructor
 * reads, nested lists first. getStars and getDistanceText derive display values from the stored
 * rating and coordinates, the latter through the map SDK's distance utility.
 */
package com.telrivel.florist.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telrivel.florist.user.model.UserModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopModel implements Parcelable {
    public int shopId;
    public int sellerId;
    public String name;
    public String province;
    public String city;
    public String district;
    public String address;
    public double latitude;
    public double longitude;
    public String contact;
    public String phone;
    public String logo;
    public String licence;
    /**
     * Set only by the constructors and the Parcel; parseJson never reads it, so a JSON-built shop
     * keeps 0.
     */
    public int sortOrder;
    public UserModel user;
    public boolean isVip;
    public int commentCount;
    public boolean hasReward;

    public ArrayList<ShopPicModel> pics;
    public ArrayList<ShopGoodsModel> goods;
    public ArrayList<ShopPromotionModel> promotions;
    /**
     * Filled from the commentList key and kept private; it still travels through the Parcel with
     * the other lists.
     */
    private ArrayList<ShopCmtModel> comments;
    private long createTime;
    private int userId;
    private String intro;
    private String weedKiller;
    private String insecticide;
    private String disinfectant;
    private String fertilizer;
    private String seed;
    /**
     * Raw integer rate from JSON stored as a float; getStars halves it, so a rate of 7 gives 3.5.
     */
    private float rating;

    /**
     * Gives every reference field a non-null value so views reading the public fields see empty
     * text and empty lists; logo and licence start as the same placeholder image URL.
     */
    public ShopModel() {
        this.pics = new ArrayList<ShopPicModel>();
        this.goods = new ArrayList<ShopGoodsModel>();
        this.promotions = new ArrayList<ShopPromotionModel>();
        this.user = new UserModel();
        this.name = "";
        this.address = "";
        this.phone = "";
        this.contact = "";
        this.logo = "http://farmshop.example/static/images/icon-120.png";
        this.licence = "http://farmshop.example/static/images/icon-120.png";
        this.sortOrder = 0;
        this.province = "";
        this.city = "";
        this.district = "";
        this.comments = new ArrayList<ShopCmtModel>();
        this.intro = "";
        this.weedKiller = "";
        this.insecticide = "";
        this.disinfectant = "";
        this.fertilizer = "";
        this.seed = "";
    }

    /**
     * Resets defaults, then reads every field back; the read order must match writeToParcel
     * exactly, since one mismatch shifts all later values.
     */
    protected ShopModel(Parcel in) {
        this.pics = new ArrayList<ShopPicModel>();
        this.goods = new ArrayList<ShopGoodsModel>();
        this.promotions = new ArrayList<ShopPromotionModel>();
        this.user = new UserModel();
        this.name = "";
        this.address = "";
        this.phone = "";
        this.contact = "";
        this.logo = "http://farmshop.example/static/images/icon-120.png";
        this.licence = "http://farmshop.example/static/images/icon-120.png";
        this.sortOrder = 0;
        this.province = "";
        this.city = "";
        this.district = "";
        this.comments = new ArrayList<ShopCmtModel>();
        this.intro = "";
        this.weedKiller = "";
        this.insecticide = "";
        this.disinfectant = "";
        this.fertilizer = "";
        this.seed = "";
        this.pics = in.createTypedArrayList(ShopPicModel.CREATOR);
        this.goods = in.createTypedArrayList(ShopGoodsModel.CREATOR);
        this.promotions = in.createTypedArrayList(ShopPromotionModel.CREATOR);
        this.user = in.readParcelable(UserModel.class.getClassLoader());
        this.comments = in.createTypedArrayList(ShopCmtModel.CREATOR);
        this.sellerId = in.readInt();
        this.shopId = in.readInt();
        this.name = in.readString();
        this.address = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.phone = in.readString();
        this.contact = in.readString();
        this.commentCount = in.readInt();
        this.logo = in.readString();
        this.licence = in.readString();
        this.isVip = in.readByte() != 0;
        this.hasReward = in.readByte() != 0;
        this.sortOrder = in.readInt();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.userId = in.readInt();
        this.intro = in.readString();
        this.weedKiller = in.readString();
        this.insecticide = in.readString();
        this.disinfectant = in.readString();
        this.fertilizer = in.readString();
        this.seed = in.readString();
        this.rating = in.readFloat();
        this.createTime = in.readLong();
    }

    /**
     * Same defaults as the no-arg constructor, then parseJson overwrites whatever keys the object
     * provides.
     */
    public ShopModel(JSONObject json) {
        this.pics = new ArrayList<ShopPicModel>();
        this.goods = new ArrayList<ShopGoodsModel>();
        this.promotions = new ArrayList<ShopPromotionModel>();
        this.user = new UserModel();
        this.name = "";
        this.address = "";
        this.phone = "";
        this.contact = "";
        this.logo = "http://farmshop.example/static/images/icon-120.png";
        this.licence = "http://farmshop.example/static/images/icon-120.png";
        this.sortOrder = 0;
        this.province = "";
        this.city = "";
        this.district = "";
        this.comments = new ArrayList<ShopCmtModel>();
        this.intro = "";
        this.weedKiller = "";
        this.insecticide = "";
        this.disinfectant = "";
        this.fertilizer = "";
        this.seed = "";
        parseJson(json);
    }

    /**
     * Builds points for the caller's position and this shop and returns the SDK distance between
     * them, which getDistanceText treats as metres.
     */
    private double calculateDistance(double lat, double lng) {
        LatLng from = new LatLng(lat, lng);
        LatLng to = new LatLng(latitude, longitude);
        return DistanceUtil.getDistance(from, to);
    }

    public float getStars() {
        return rating/2;
    }

    /**
     * Returns an empty string when either stored coordinate is not positive, including NaN left by
     * a missing lat or lon key, since NaN compares false. Otherwise above 1000 metres shows
     * kilometres with two decimals (2500 gives 2.50), above 10 shows metres with two decimals (500
     * gives 500.00), and 10 or less gives a fixed phrase; exactly 1000 falls to the metre branch.
     */
    public String getDistanceText(double lat, double lng) {
        if (latitude > 0 && longitude > 0) {
            String distance = "";
            double metres = calculateDistance(lat, lng);
            if (metres > 1000) {
                distance = String.format("距离%.2f千米 ", metres/1000);
            } else if (metres > 10) {
                distance = String.format("距离%.2f米 ", metres);
            } else {
                distance = "就在你身边";
            }
            return distance;
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public so a shop can be refreshed in place. All steps share one try, so an exception aborts
     * the rest: fields assigned before it keep new values, later ones keep old ones. A missing
     * string key gives the "" fallback, which for logo and licence replaces the placeholder
     * default.
     */
    public void parseJson(JSONObject json) {
        try {
            this.shopId = json.optInt("id");
            this.userId = json.optInt("uid");
            this.sellerId = json.optInt("sid");
            this.name = json.optString("name", "");
            this.contact = json.optString("contact", "");
            this.intro = json.optString("intro", "");
            this.address = json.optString("address", "");
            this.province = json.optString("prov", "");
            this.city = json.optString("city", "");
            this.district = json.optString("district", "");
            // optDouble yields NaN for a missing or non-numeric coordinate, which getDistanceText
            // then treats as no location.
            this.latitude = json.optDouble("lat");
            this.longitude = json.optDouble("lon");
            this.phone = json.optString("phone", "");
            this.weedKiller = json.optString("chucaoji", "");
            this.insecticide = json.optString("shachongji", "");
            this.disinfectant = json.optString("shajunji", "");
            this.fertilizer = json.optString("huafei", "");
            this.seed = json.optString("zhongzi", "");
            // Read as an int and widened to float, so fractional rates from the server are
            // dropped.
            this.rating = json.optInt("rate");
            this.commentCount = json.optInt("comment_count");
            this.logo = json.optString("logo", "");
            this.licence = json.optString("licence", "");
            this.createTime = json.optLong("create_time");
            // The nested user is parsed into the existing UserModel instance rather than replaced.
            this.user.parseJson(json.optJSONObject("user"));
            this.isVip = json.optBoolean("vip");
            this.hasReward = json.optBoolean("hasReward");
            // Each list is replaced only when its key holds an array; otherwise the previous
            // contents stay, which is empty on a fresh object but keeps old items on a reparse.
            JSONArray cmtList = json.optJSONArray("commentList");
            if (cmtList != null) {
                comments.clear();
                for (int i = 0; i < cmtList.length(); ++i) {
                    comments.add(new ShopCmtModel(cmtList.optJSONObject(i)));
                }
            }
            JSONArray piclist = json.optJSONArray("piclist");
            if (piclist != null) {
                pics.clear();
                for (int i = 0; i < piclist.length(); ++i) {
                    pics.add(new ShopPicModel(piclist.optJSONObject(i)));
                }
            }
            JSONArray goods = json.optJSONArray("goods");
            if (goods != null) {
                this.goods.clear();
                for (int i = 0; i < goods.length(); ++i) {
                    this.goods.add(new ShopGoodsModel(goods.optJSONObject(i)));
                }
            }
            JSONArray promotions = json.optJSONArray("promotions");
            if (promotions != null) {
                this.promotions.clear();
                for (int i = 0; i < promotions.length(); ++i) {
                    this.promotions.add(new ShopPromotionModel(promotions.optJSONObject(i)));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Creates a new point on each call from the stored coordinates, which are 0 on a default shop
     * or NaN when the JSON lacked them.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * This order defines the Parcel layout; booleans go as bytes 1 or 0 and are read back as
     * nonzero checks.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pics);
        dest.writeTypedList(goods);
        dest.writeTypedList(promotions);
        dest.writeParcelable(this.user, 0);
        dest.writeTypedList(this.comments);
        dest.writeInt(this.sellerId);
        dest.writeInt(this.shopId);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.phone);
        dest.writeString(this.contact);
        dest.writeInt(this.commentCount);
        dest.writeString(this.logo);
        dest.writeString(this.licence);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasReward ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeInt(this.userId);
        dest.writeString(this.intro);
        dest.writeString(this.weedKiller);
        dest.writeString(this.insecticide);
        dest.writeString(this.disinfectant);
        dest.writeString(this.fertilizer);
        dest.writeString(this.seed);
        dest.writeFloat(this.rating);
        dest.writeLong(this.createTime);
    }

    public static final Creator<ShopModel> CREATOR = new Creator<ShopModel>() {
        @Override
        public ShopModel createFromParcel(Parcel source) {
            return new ShopModel(source);
        }

        @Override
        public ShopModel[] newArray(int size) {
            return new ShopModel[size];
        }
    };
}
