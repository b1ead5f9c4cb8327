/*
 * Holds the data for one cart child row: title, price, amount, shop and site details, links,
 * picture, SKU id and SKU text, each in a plain field with its own getter and setter. The only
 * method with logic, getFormatSkuText, turns a JSON array of SKU entries into a display line by
 * joining their values. It works only on its argument and never reads the stored
 * SkuPropertiesText.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart.bean;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.mvp.model.bean.responsebean.SkuTextFormat;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.ChildItemBean;

import java.util.List;

public class GoodsBean extends ChildItemBean implements Parcelable {
    private String describe;
    /**
     * Starts at 0 and changes only through setGoods_amount.
     */
    private int goods_amount = 0;
    /**
     * Defaults to false; nothing in this class reads it except its own getter.
     */
    private boolean isItemDecoration = false;
    private String mLinkUrl;
    private String mPictureUrl;
    private String mShopName;
    private String mShopUrl;
    private String mSiteName;
    /**
     * mThirId and mThirdId are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    private String mThirId;
    private String mThirdId;
    private String mTitle;
    private double mPrice;
    private String skuId;
    private String imgUrl;
    /**
     * Stored as given; getFormatSkuText parses whatever text its caller passes, which need not be
     * this field.
     */
    private String SkuPropertiesText;
    private int mFakeSource;

    public int getmFakeSource() {
        return mFakeSource;
    }

    public void setmFakeSource(int mFakeSource) {
        this.mFakeSource = mFakeSource;
    }

    public boolean isItemDecoration() {
        return isItemDecoration;
    }

    public void setItemDecoration(boolean itemDecoration) {
        isItemDecoration = itemDecoration;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSkuPropertiesText() {
        return SkuPropertiesText;
    }

    public void setSkuPropertiesText(String skuText) {
        this.SkuPropertiesText = skuText;
    }

    /**
     * Parses text as a list of SkuTextFormat, joins each entry's value with a full-width colon and
     * prefixes "已选：". For example, two entries with values A and B give "已选：A：B".
     */
    public String getFormatSkuText(String text){
        String str="";
        String strText="";
        // text must not be null, because isEmpty is called on it directly; an empty string skips
        // parsing and yields "".
        if (!text.isEmpty()){

            Gson gson=new Gson();
            List<SkuTextFormat> skuTextFormatList=gson.fromJson(text, new TypeToken<List<SkuTextFormat>>() {}.getType());
            for (int i=0;i<skuTextFormatList.size();i++){
                strText=strText+skuTextFormatList.get(i).getValue();
                // Adds the separator only between values, so none follows the last value.
                if (i!=skuTextFormatList.size()-1){
                    strText=strText+"：";
                }
            }
        }
        // Adds the prefix only when some value was collected, so an empty JSON array also returns
        // "".
        if (!strText.isEmpty()){
            str="已选："+strText;
        }
        return str;
    }
    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(int goods_amount) {
        this.goods_amount = goods_amount;
    }
    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public double getmPrice() {
        return mPrice;
    }

    public void setmPrice(double mPrice) {
        this.mPrice = mPrice;
    }

    public String getmThirdId() {
        return mThirdId;
    }

    public void setmThirdId(String mThirdId) {
        this.mThirdId = mThirdId;
    }

    public String getmThirId() {
        return mThirId;
    }

    public void setmThirId(String mThirId) {
        this.mThirId = mThirId;
    }

    public String getmLinkUrl() {
        return mLinkUrl;
    }

    public void setmLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }

    public String getmPictureUrl() {
        return mPictureUrl;
    }

    public void setmPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public String getmShopName() {
        return mShopName;
    }

    public void setmShopName(String mShopName) {
        this.mShopName = mShopName;
    }

    public String getmShopUrl() {
        return mShopUrl;
    }

    public void setmShopUrl(String mShopUrl) {
        this.mShopUrl = mShopUrl;
    }

    public String getmSiteName() {
        return mSiteName;
    }

    public void setmSiteName(String mSiteName) {
        this.mSiteName = mSiteName;
    }
}
