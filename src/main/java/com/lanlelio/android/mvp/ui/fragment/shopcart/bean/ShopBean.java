package com.lanlelio.android.mvp.ui.fragment.shopcart.bean;

import android.os.Parcelable;

import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.GroupItemBean;

import java.util.ArrayList;

/**
 * Group row for one shop in the cart list, carrying per-shop freight and coupon codes.
 */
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

    /**
     * Returns the stored list itself, so a caller's changes alter this bean. It is null until set.
     */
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
}
