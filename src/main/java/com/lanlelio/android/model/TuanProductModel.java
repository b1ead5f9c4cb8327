package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming members changes it, and earlier serialized copies stop loading.
 */
public class TuanProductModel
        implements Serializable {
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

    public void setBuyNum(int paramInt) {
        this.BuyNum = paramInt;
    }

    public void setPrice(double paramDouble) {
        this.Price = paramDouble;
    }

    public void setProductName(String paramString) {
        this.ProductName = paramString;
    }

    public void setProductUrl(String paramString) {
        this.ProductUrl = paramString;
    }

    public void setRemark(String paramString) {
        this.Remark = paramString;
    }

    public void setSkuRemark(String paramString) {
        this.SkuRemark = paramString;
    }

    public void setThumbnail(String paramString) {
        this.Thumbnail = paramString;
    }
}
