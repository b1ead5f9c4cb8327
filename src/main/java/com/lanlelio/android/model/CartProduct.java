/*
 * Extends Product with the data of one shopping-cart line: shop and item identity, categories, the
 * chosen SKU combination, quantity, a promotion price and four VIP prices, and flags for
 * combination options, freight, activity and booking. The checked flag it reads and toggles is
 * inherited from Product. getFinalPrice derives the line total by asking OrderStatusFormatter for
 * the unit price of this instance and multiplying it by the quantity, keeping the result in a
 * field. The only constructor takes quantity, SKU combination ids and a remark, so every other
 * field starts at its Java default until a setter runs.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.OrderStatusFormatter;

import java.util.Date;

public class CartProduct extends Product {

	public int getBuyNum() {
		return BuyNum;
	}

	/**
	 * Flips the inherited checked flag by calling setChecked with its inverse.
	 */
	public void changeChecked() {
		if (isChecked) {
			setChecked(false);
		} else {
			setChecked(true);
		}
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public Date getDateCreated() {
		return DateCreated;
	}

	/**
	 * Recomputed on every call: for BuyNum 3 and a unit price of 12.5 from getUnitPrice, the
	 * result is 37.5; a BuyNum of 0 gives 0.
	 */
	public double getFinalPrice() {

		// Reset before adding so that a result from an earlier call does not carry into this one.
		finalPrice = 0;

		finalPrice += getBuyNum() * OrderStatusFormatter.getUnitPrice(this);

		return finalPrice;
	}

	public String getItemId() {
		return ItemId;
	}

	public long getPromotionExpriedSeconds() {
		return PromotionExpriedSeconds;
	}

	public double getPromotionPrice() {
		return PromotionPrice;
	}

	public String getShopName() {
		return ShopName;
	}

	/**
	 * This getter and its setter use the name SkuComsIds for the field SkuComsId.
	 */
	public String getSkuComsIds() {
		return SkuComsId;
	}

	public String getSubCategoryName() {
		return SubCategoryName;
	}

	public double getVIPPrice1() {
		return VIPPrice1;
	}

	public double getVIPPrice2() {
		return VIPPrice2;
	}

	public double getVIPPrice3() {
		return VIPPrice3;
	}

	public double getVIPPrice4() {
		return VIPPrice4;
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	public boolean isIsAction() {
		return IsAction;
	}

	public boolean isIsBook() {
		return IsBook;
	}

	public boolean isIsCombinationMeal() {
		return IsCombinationMeal;
	}

	public boolean isIsFreightFee() {
		return IsFreightFee;
	}

	public void setBuyNum(int buyNum) {
		BuyNum = buyNum;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	@Override
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}



	public void setIsAction(boolean isAction) {
		IsAction = isAction;
	}

	public void setIsBook(boolean isBook) {
		IsBook = isBook;
	}

	public void setIsCombinationMeal(boolean isCombinationMeal) {
		IsCombinationMeal = isCombinationMeal;
	}

	public void setIsFreightFee(boolean isFreightFee) {
		IsFreightFee = isFreightFee;
	}

	public void setItemId(String itemId) {
		ItemId = itemId;
	}

	public void setPromotionExpriedSeconds(long promotionExpriedSeconds) {
		PromotionExpriedSeconds = promotionExpriedSeconds;
	}

	public void setPromotionPrice(double promotionPrice) {
		PromotionPrice = promotionPrice;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public void setSkuComsIds(String skuComsIds) {
		SkuComsId = skuComsIds;
	}

	public void setSubCategoryName(String subCategoryName) {
		SubCategoryName = subCategoryName;
	}

	public void setVIPPrice1(double vIPPrice1) {
		VIPPrice1 = vIPPrice1;
	}

	public void setVIPPrice2(double vIPPrice2) {
		VIPPrice2 = vIPPrice2;
	}

	public void setVIPPrice3(double vIPPrice3) {
		VIPPrice3 = vIPPrice3;
	}

	public void setVIPPrice4(double vIPPrice4) {
		VIPPrice4 = vIPPrice4;
	}

	private String ShopName;
	private String ItemId;
	private String CategoryName;
	private String SubCategoryName;
//购买组合搭配的Id
	private String SkuComsId;
	private Date DateCreated;
	private double PromotionPrice;
	private long PromotionExpriedSeconds;
	private int BuyNum;
	private double VIPPrice1;
	private double VIPPrice2;
	private double VIPPrice3;
	private double VIPPrice4;
//是否有组合搭配选项
	private boolean IsCombinationMeal;
	private boolean IsFreightFee;
//是否参加活动
	private boolean IsAction;
//是否被预定
	private boolean IsBook;

	// 使用变量数据来保存状态
	private double finalPrice;

	/**
	 * Sets only quantity, SKU combination ids and the remark, the last through the inherited
	 * setRemark; prices, flags and ids stay at 0, false or null.
	 */
	public CartProduct(int buyNum, String skuComsIds, String remark) {
		this.BuyNum = buyNum;
		this.SkuComsId = skuComsIds;
		this.setRemark(remark);
	}
}
