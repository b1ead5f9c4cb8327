/*
 * Extends the FavoriteProduct model with full product detail: SKU combinations and SKUs, shop
 * details, sales counts, auction and combination flags, property maps, pictures, promotion and VIP
 * pricing, freight and quantity. The long constructor passes its arguments through setters, four
 * of them inherited, so any logic in those setters also runs at construction. Collections and
 * nested models are stored by reference and returned as given.
 */
package com.lanlelio.android.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SnatchProductModel extends FavoriteProduct{

	private static final long serialVersionUID = 1L;
	
	//商品的Sku集合（其中组合的内容修改成了model）
	private ArrayList<SkuCombination> SkuCombinations ;
	private ArrayList<Sku> Skus ;
	//淘宝ID
	private String TaobaoId ;
	//二级分类
	private String SubCategory ;
	private String Remark ;
	//商品特性
	private String Mark ;
	//店铺详细信息
	private ShopDetailModel ShopInfo ;
	private int MonthlySales ;//月销量
	private int DealNumber ;//宝贝成交数量
	//商品拍卖信息
	private boolean isAuction ;
	//商品配货信息
	private boolean isCombination ;
	//厂商属性配置信息
	private ArrayList<HashMap<String,String>> ProperyInfo ;
	//商品图片信息集合
	private ArrayList<String> PictureArray ;
	private double PromotionPrice ;
	private Date PromotionExpried ;
	private double VIPDiscount ;
 
	/**
	 * Passed in by the long constructor, unlike InnerPostage, which only setInnerPostage assigns.
	 */
	private double Freight ;

	//除去转运快递至仓库的运费
	private double InnerPostage ;
	
	/**
	 * Neither constructor sets it, so it stays 0 until setBuyNum is called.
	 */
	private int BuyNum ;
	
	/**
	 * Set to false explicitly; nothing in this class reads it besides its own accessors.
	 */
	private boolean isUnKnow = false;
	
	public boolean isUnKnow() {
		return isUnKnow;
	}

	public void setUnKnow(boolean isUnKnow) {
		this.isUnKnow = isUnKnow;
	}

	/**
	 * Returns the ArrayList field typed as List, so callers that need an ArrayList must cast.
	 */
	public List<SkuCombination> getSkuCombinations() {
		return SkuCombinations;
	}

	public ArrayList<Sku> getSkus() {
		return Skus;
	}

	public String getTaobaoId() {
		return TaobaoId;
	}

	public String getSubCategory() {
		return SubCategory;
	}

	public String getRemark() {
		return Remark;
	}

	public String getMark() {
		return Mark;
	}

	public ShopDetailModel getShopInfo() {
		return ShopInfo;
	}

	public int getMonthlySales() {
		return MonthlySales;
	}

	public int getDealNumber() {
		return DealNumber;
	}

	public boolean isAuction() {
		return isAuction;
	}

	public boolean isCombination() {
		return isCombination;
	}

	/**
	 * Returned as a List, but setProperyInfo accepts only an ArrayList.
	 */
	public List<HashMap<String, String>> getProperyInfo() {
		return ProperyInfo;
	}

	public List<String> getPictureArray() {
		return PictureArray;
	}

	public double getPromotionPrice() {
		return PromotionPrice;
	}

	public Date getPromotionExpried() {
		return PromotionExpried;
	}

	public double getVIPDiscount() {
		return VIPDiscount;
	}

	public double getFreight() {
		return Freight;
	}

	public double getInnerPostage() {
		return InnerPostage;
	}
	
	public void setSkuCombinations(ArrayList<SkuCombination> skuCombinations) {
		SkuCombinations = skuCombinations;
	}

	public void setSkus(ArrayList<Sku> skus) {
		Skus = skus;
	}

	public void setTaobaoId(String taobaoId) {
		TaobaoId = taobaoId;
	}

	public void setSubCategory(String subCategory) {
		SubCategory = subCategory;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public void setMark(String mark) {
		Mark = mark;
	}

	public void setShopInfo(ShopDetailModel shopInfo) {
		ShopInfo = shopInfo;
	}

	public void setMonthlySales(int monthlySales) {
		MonthlySales = monthlySales;
	}

	public void setDealNumber(int dealNumber) {
		DealNumber = dealNumber;
	}

	public void setAuction(boolean isAuction) {
		this.isAuction = isAuction;
	}

	public void setCombination(boolean isCombination) {
		this.isCombination = isCombination;
	}

	public void setProperyInfo(ArrayList<HashMap<String, String>> properyInfo) {
		ProperyInfo = properyInfo;
	}

	public void setPictureArray(ArrayList<String> pictureArray) {
		PictureArray = pictureArray;
	}

	public void setPromotionPrice(double promotionPrice) {
		PromotionPrice = promotionPrice;
	}

	public void setPromotionExpried(Date promotionExpried) {
		PromotionExpried = promotionExpried;
	}

	public void setVIPDiscount(double vIPDiscount) {
		VIPDiscount = vIPDiscount;
	}

	public void setFreight(double freight) {
		Freight = freight;
	}

	public void setInnerPostage(double innerPostage) {
		InnerPostage = innerPostage;
	}

	/**
	 * Leaves every field at its default, for example BuyNum 0, null lists and a null ShopInfo.
	 */
	public SnatchProductModel(){};

	/**
	 * Fields not passed here, such as TaobaoId, Remark, BuyNum and the sales counts, keep their
	 * defaults.
	 */
	public SnatchProductModel(String productUrl,ShopDetailModel shopInfo, 
			String productName, double price, String thumbnail,  List<SkuCombination> skuCombinations, 
			List<Sku> skus, double promotionPrice, double vIPDiscount, double freight) {
		setProductUrl(productUrl);
		setShopInfo(shopInfo);
		setProductName(productName);
		setPrice(price);
		setThumbnail(thumbnail);
		// The casts require the lists to be ArrayList instances or null; a list of another type,
		// such as one from Arrays.asList, throws ClassCastException here.
		setSkuCombinations((ArrayList<SkuCombination>) skuCombinations);
		setSkus((ArrayList<Sku>) skus);
		setPromotionPrice(promotionPrice);
		setVIPDiscount(vIPDiscount);
		setFreight(freight);
		
	}

	

	public int getBuyNum() {
		return BuyNum;
	}

	public void setBuyNum(int buyNum) {
		BuyNum = buyNum;
	}


}
