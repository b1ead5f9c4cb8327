/*
 * Holds one product line as plain serializable fields, each with a matching getter and setter and
 * no validation or derived values.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's structure. Adding,
 * removing or retyping a field changes it, and instances serialized under the old shape then fail
 * to load.
 */
public class TuanProductModel
        implements Serializable {
    /**
     * BuyNum and Price are stored independently, and no line total is derived from them here.
     */
    private int BuyNum;
    private double Price;
    private String ProductName;
    private String ProductUrl;
    private String Remark;
    private String SkuRemark;
    private String Thumbnail;

    public int getBuyNum() {
        return this.BuyNum;
    }

    public double getPrice() {
        return this.Price;
    }

    public String getProductName() {
        return this.ProductName;
    }

    public String getProductUrl() {
        return this.ProductUrl;
    }

    public String getRemark() {
        return this.Remark;
    }

    public String getSkuRemark() {
        return this.SkuRemark;
    }

    public String getThumbnail() {
        return this.Thumbnail;
    }

    public void setBuyNum(int buyNum) {
        this.BuyNum = buyNum;
    }

    public void setPrice(double price) {
        this.Price = price;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public void setProductUrl(String productUrl) {
        this.ProductUrl = productUrl;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public void setSkuRemark(String skuRemark) {
        this.SkuRemark = skuRemark;
    }

    public void setThumbnail(String thumbnail) {
        this.Thumbnail = thumbnail;
    }
}
