/*
 * Holds the cart group row for one shop: its name, freight, coupon codes and a source marker, on
 * top of the base group row. It travels through a Parcel by writing the base fields first and then
 * its own. CREATOR rebuilds the row by reading the base fields itself, so both sides depend on the
 * same field order.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.GroupItemBean;

import java.util.ArrayList;

public class ShopBean extends GroupItemBean implements Parcelable {
    String shop_name;
    double freight;//运费
    ArrayList<String> couponCodes;//优惠码
    int fakeSource;

    public int getFakeSource() {
        return fakeSource;
    }

    public void setFakeSource(int fakeSource) {
        this.fakeSource = fakeSource;
    }

    public ArrayList<String> getCouponCodes() {
        return couponCodes;
    }

    public void setCouponCodes(ArrayList<String> couponCodes) {
        this.couponCodes = couponCodes;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /** The row's own fields follow the base row's type, id and checked state. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must run first, because CREATOR reads the base fields before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(shop_name);
        dest.writeDouble(freight);
        // A null list is written as a null marker and reads back as null, not as an empty list.
        dest.writeStringList(couponCodes);
        dest.writeInt(fakeSource);
    }

    public static final Creator<ShopBean> CREATOR = new Creator<ShopBean>() {
        @Override
        public ShopBean createFromParcel(Parcel in) {
            ShopBean bean = new ShopBean();
            // Reads the base type, id and checked byte by hand in the base row's write order; if
            // that order changes, every later field here is misread.
            bean.setItemType(in.readInt());
            bean.setItemId(in.readString());
            bean.setChecked(in.readByte() != 0);
            // Own fields are read in the exact order writeToParcel writes them.
            bean.shop_name = in.readString();
            bean.freight = in.readDouble();
            bean.couponCodes = in.createStringArrayList();
            bean.fakeSource = in.readInt();
            return bean;
        }

        @Override
        public ShopBean[] newArray(int size) {
            return new ShopBean[size];
        }
    };
}
