/*
 * Serializable holder for one product line: the product and shop URLs, a SKU combination id with
 * its remark, a purchase count, a mark and a remark, and a flag recording whether adding the item
 * to the shopping cart failed.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class BaotuanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int getBuyNum() {
		return BuyNum;
	}

	public String getMark() {
		return Mark;
	}

	public String getProductUrl() {
		return ProductUrl;
	}

	public String getRemark() {
		return Remark;
	}

	public String getShopUrl() {
		return ShopUrl;
	}

	public String getSkuCombinationId() {
		return SkuCombinationId;
	}

	public String getSkuRemark() {
		return SkuRemark;
	}

	public void setBuyNum(int buyNum) {
		BuyNum = buyNum;
	}

	public void setMark(String mark) {
		Mark = mark;
	}

	public void setProductUrl(String productUrl) {
		ProductUrl = productUrl;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public void setShopUrl(String shopUrl) {
		ShopUrl = shopUrl;
	}

	public void setSkuCombinationId(String skuCombinationId) {
		SkuCombinationId = skuCombinationId;
	}

	public void setSkuRemark(String skuRemark) {
		SkuRemark = skuRemark;
	}

	public boolean isFailToShoppingCart() {
		return FailToShoppingCart;
	}

	public void setFailToShoppingCart(boolean failToShoppingCart) {
		FailToShoppingCart = failToShoppingCart;
	}

	/**
	 * Starts false for a new instance and changes only through setFailToShoppingCart.
	 */
	private boolean FailToShoppingCart;
	/**
	 * Purchase quantity as a plain int; nothing here checks that it is positive.
	 */
	private int BuyNum;
	private String Mark;
	private String ProductUrl;
	private String Remark;
	private String ShopUrl;
	private String SkuCombinationId;
	private String SkuRemark;

}
