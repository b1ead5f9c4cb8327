/*
 * Holds one product's detail for display and ordering, extending PieceProduct with prices,
 * discount, category, shop link, pictures, SKU lists, a chosen combination and a quantity. Every
 * member is a plain getter or setter over its own field, except the remark and SKU remark getters.
 * Those override PieceProduct's and turn a null field into an empty string. Callers fill the
 * object through the setters and read it back, and no method derives one field from another.
 */
package com.lanlelio.android.model;

import java.util.List;

public class PieceProductDetial extends PieceProduct {
	/**
	 * Fixed serialization version number. Java serialization reads this value instead of deriving
	 * one from the class layout, so adding a field does not change it by itself.
	 */
	private static final long serialVersionUID = 1L;
	private double VIPShopUserDiscount;//定义VIP会员折扣
	private double unitPrice;
	private String CategoryName;// 定义产品分类
	private boolean payFeight;// 是否支付运费

	private double PromotionPrice;
	/** 商店链接 */
	private String ShopUrl;
	/** 备注 */
	private String remark;
	/** 产品促销状态的标识 */
	private int ParentStatus;

	private List<String> PicList;

	private String skuRemark;//SKU备注
	private String combinationId;//产品规格标识
	private int num;
	private List<Sku> Skus;
	private String Title;// 标题
	private List<SkuCombination> SkuCombination;//组合列表

	public double getVIPShopUserDiscount() {
		return VIPShopUserDiscount;
	}
	public void setVIPShopUserDiscount(double VIPShopUserDiscount) {
		this.VIPShopUserDiscount = VIPShopUserDiscount;
	}

	public void setPicList(List<String> picList) {
		PicList = picList;
	}

	@Override
	public String getRemark() {
		// A null remark reads as an empty string, so callers can use the result without a null
		// check. For example, setRemark(null) followed by getRemark() gives "".
		return remark == null ? "" : remark;
	}

	@Override
	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String getSkuRemark() {
		// Uses the same null-to-empty rule as getRemark, applied to the SKU remark.
		return skuRemark == null ? "" : skuRemark;
	}

	@Override
	public void setSkuRemark(String skuRemark) {
		this.skuRemark = skuRemark;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public String getCombinationId() {
		return combinationId;
	}

	public void setCombinationId(String combinationId) {
		this.combinationId = combinationId;
	}

	public void setPayFeight(boolean payFeight) {
		this.payFeight = payFeight;
	}

	public boolean isPayFeight() {
		return payFeight;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}

	public int getParentStatus() {
		return ParentStatus;
	}

	public void setParentStatus(int parentStatus) {
		ParentStatus = parentStatus;
	}

	public double getPromotionPrice() {
		return PromotionPrice;
	}

	public void setPromotionPrice(double promotionPrice) {
		PromotionPrice = promotionPrice;
	}

	public String getShopUrl() {
		return ShopUrl;
	}

	public void setShopUrl(String shopUrl) {
		ShopUrl = shopUrl;
	}

	public List<Sku> getSkus() {
		return Skus;
	}

	public void setSkus(List<Sku> skus) {
		Skus = skus;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public List<SkuCombination> getSkuCombination() {
		return SkuCombination;
	}

	public void setSkuCombination(List<SkuCombination> skuCombination) {
		SkuCombination = skuCombination;
	}

	/**
	 * Returns the stored list reference, not a copy, so a caller that edits the returned list
	 * edits this product's pictures. The result is null until setPicList runs.
	 */
	public List<String> getPicList() {
		return PicList;
	}
}
