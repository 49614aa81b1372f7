/*
 * Represents one order with its shop, an AddressModel and a list of OrdelDetailsModel lines, built
 * from JSON or rebuilt from a Parcel. While parsing JSON it also sums each line's amount into
 * totalAmount, which the Parcel then carries as a stored value instead of recomputing it. The
 * address travels as a Serializable inside the Parcel because AddressModel is not Parcelable.
 * Equality and hashing depend on id alone.
 */
package com.telrivel.florist.store.expert.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.telrivel.florist.shop.model.ShopModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersModel implements Parcelable {

    public static final Creator<OrdersModel> CREATOR = new Creator<OrdersModel>() {

        @Override
        public OrdersModel createFromParcel(Parcel in) {
            return new OrdersModel(in);
        }

        @Override
        public OrdersModel[] newArray(int size) {
            return new OrdersModel[size];
        }
    };

    public int id;
    public String code;
    public double rebate; // 返利
    /**
     * Starts empty so parseJson can append to it; the Parcel constructor replaces it with a newly
     * created list.
     */
    public ArrayList<OrdelDetailsModel> lines = new ArrayList<>();
    public int state;
    public long ctime;
    public double money; // 总价
    public double fee; // 快递费
    public String payTicket;

    public int delivery;
    public boolean canReturn; // 是否可以申请退款
    public boolean couponAble; // 是否够资格领取优惠券
    public String csp;
    public ShopModel shop;
    public AddressModel addr;

    /**
     * Sum of all line amounts, computed only in parseJson; for lines with amounts 2 and 3 it
     * becomes 5.
     */
    public int totalAmount; // 数量

    public OrdersModel() {

    }

    /**
     * Reads fields in the order writeToParcel writes them, ending with totalAmount and then lines;
     * a mismatch in either method misreads every later field.
     */
    protected OrdersModel(Parcel in) {
        id = in.readInt();
        code = in.readString();
        rebate = in.readDouble();
        state = in.readInt();
        ctime = in.readLong();
        money = in.readDouble();
        fee = in.readDouble();
        payTicket = in.readString();
        delivery = in.readInt();
        canReturn = in.readByte() != 0;
        couponAble = in.readByte() != 0;
        csp = in.readString();
        shop = in.readParcelable(ShopModel.class.getClassLoader());
        // AddressModel is Serializable, not Parcelable, so it comes back through readSerializable
        // and a cast.
        addr = (AddressModel) in.readSerializable();
        totalAmount = in.readInt();
        lines = in.createTypedArrayList(OrdelDetailsModel.CREATOR);
    }

    public OrdersModel(final JSONObject src) {
        parseJson(src);
    }

    /**
     * Runs after the field initializers, so this.lines already exists and amounts add onto
     * totalAmount's starting 0.
     */
    private void parseJson(final JSONObject src) {

        try {
            id = src.optInt("id");
            code = src.optString("code");
            rebate = src.optDouble("rebate");
            state = src.optInt("state");
            ctime = src.optLong("ctime");
            money = src.optDouble("money");
            fee = src.optDouble("fee");
            payTicket = src.optString("payTicket");
            delivery = src.optInt("delivery");
            canReturn = src.optBoolean("canReturn");
            couponAble = src.optBoolean("couponAble");
            csp = src.optString("csp");

            shop = new ShopModel(src.optJSONObject("shop"));
            // A missing addr key still yields a non-null AddressModel: its parse receives null,
            // catches the failure and leaves every field at its default.
            addr = new AddressModel(src.optJSONObject("addr"));

            OrdelDetailsModel item;
            // This local shadows the field, which is why the loop adds to this.lines. Without a
            // lines key it is null and length() throws, so the catch leaves the list empty and
            // totalAmount at 0.
            final JSONArray lines = src.optJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                // getJSONObject throws for an element that is not an object, which ends the loop;
                // lines before it stay in the list and in totalAmount.
                item = new OrdelDetailsModel(lines.getJSONObject(i));
                totalAmount += item.amount;

                this.lines.add(item);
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
    public boolean equals(Object obj) {
        return obj instanceof OrdersModel && ((OrdersModel) obj).id == this.id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeDouble(rebate);
        dest.writeInt(state);
        dest.writeLong(ctime);
        dest.writeDouble(money);
        dest.writeDouble(fee);
        dest.writeString(payTicket);

        dest.writeInt(delivery);
        dest.writeByte(canReturn ? (byte) 1 : (byte) 0);
        dest.writeByte(couponAble ? (byte) 1 : (byte) 0);
        dest.writeString(csp);

        dest.writeParcelable(shop, flags);
        // Written with writeSerializable because AddressModel is not Parcelable; the reader calls
        // readSerializable at the same position.
        dest.writeSerializable(addr);

        dest.writeInt(totalAmount);
        // Written last, matching createTypedArrayList with OrdelDetailsModel.CREATOR at the end of
        // the Parcel constructor.
        dest.writeTypedList(lines);
    }
}
