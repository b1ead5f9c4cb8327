/*
 * Holds one recommended product as plain data: a product id, a part id, a name, a price, an image,
 * a page URL and an SRPId. RecommendTopic carries a list of these. Price is returned raw, with
 * none of the formatting that Product applies through getPriceStr. The class is Serializable
 * without a declared serialVersionUID, so the runtime computes one from the class shape.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * @ClassName: RecommendProduct
 * @Description: 推荐商品
 */
public class RecommendProduct implements Serializable {

    public static final String TAG = "RecommendProduct";
    private int PartId;
    private double Price;
    private String ProductId;
    private String ProductImg;
    private String ProductName;
    private String ProductUrl;
    private int SRPId;

    public int getPartId() {
        return PartId;
    }

    public double getPrice() {
        return Price;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductUrl() {
        return ProductUrl;
    }

    public int getSRPId() {
        return SRPId;
    }

    public void setPartId(int partId) {
        PartId = partId;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public void setProductImg(String productImg) {
        ProductImg = productImg;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setProductUrl(String productUrl) {
        ProductUrl = productUrl;
    }

    public void setSRPId(int sRPId) {
        SRPId = sRPId;
    }
}
