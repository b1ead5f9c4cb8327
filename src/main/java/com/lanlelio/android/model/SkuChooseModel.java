/*
 * Records a buyer's choice of SKU combination: the chosen ids, quantity, remarks, price, type name
 * and the source of the action, whose values are listed in the nested Source class. One
 * constructor fills product URL, ids, quantity and remark. The other fills the remaining details
 * and builds a joined remark string from the per-SKU remark map.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;
import java.util.HashMap;

public class SkuChooseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	private String productUrl="";
	
	//当前选中的Sku组合Id
	private String SkuComIds = "";
	//商品的数量,尤其是购物车，该值将是动态的
	private int BuyNum=1;
	//备注
	private String Remark="";
	//Sku所对应的Remark
	private HashMap<String,String> skuRemarkMap=new HashMap<>();
	//SkuComIds所对应的TypeName
	private String TypeName = "";
	/** 来源，取值见 Source */
	private int source;
	
	/**
	 * Fields this constructor does not touch keep their initial values: price 0.0, an empty
	 * skuRemarkMap, an empty TypeName, source 0 (none of the Source values) and SkuRemark null.
	 */
	public SkuChooseModel(String productUrl, String skuComIds, int buyNum, String remark){
		this.productUrl = productUrl;
		SkuComIds = skuComIds;
		BuyNum = buyNum;
		Remark = remark;
	}
	
	/**
	 * Initializers run before either constructor body, so the default BuyNum of 1 is always
	 * replaced by the argument, and productUrl stays empty here. SkuRemark is joined once from the
	 * map at this point, and later map edits or setSkuRemarkMap calls leave it unchanged.
	 */
	public SkuChooseModel(String skuComIds, int buyNum, String remark, double price, HashMap<String,String> skuRemarkMap, String typeName, int source){
		this.SkuComIds = skuComIds;
		this.BuyNum = buyNum;
		this.Remark = remark;
		this.price = price;
		// A null map is swapped for a new empty map so getSkuRemarkMap returns a usable map.
		this.skuRemarkMap = skuRemarkMap == null ? new HashMap<String, String>() : skuRemarkMap;
		this.SkuRemark = ListJoinUtils.join(skuRemarkMap, ",") ;
		this.TypeName = typeName;
		this.source = source;
	}
	
	private double price ;
	
	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getProductUrl() {
		return productUrl;
	}
	
	public String getSkuComIds() {
		return SkuComIds;
	}
	
	public int getBuyNum() {
		return BuyNum;
	}
	
	public String getRemark() {
		return Remark;
	}
	
	
	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}
	
	public void setSkuComIds(String skuComIds) {
		SkuComIds = skuComIds;
	}
	
	public void setBuyNum(int buyNum) {
		BuyNum = buyNum;
	}
	
	public void setRemark(String remark) {
		Remark = remark;
	}


	public String getSkuRemark() {
		return SkuRemark;
	}


	public void setSkuRemark(String skuRemark) {
		SkuRemark = skuRemark;
	}

	/**
	 * Declared after the constructors but without an initializer, so the value the second
	 * constructor assigns is kept.
	 */
	private String SkuRemark ;

	public HashMap<String, String> getSkuRemarkMap() {
		return skuRemarkMap;
	}

	public void setSkuRemarkMap(HashMap<String, String> skuRemarkMap) {
		this.skuRemarkMap = skuRemarkMap;
	}
	public String getTypeName() {
		return TypeName;
	}
	
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	
	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * 标记来源
	 */
	public static class Source{
		
		/**添加到购物车*/
		public static final int SOURCE_ADDCART = 12;
		/*购买*/
		public static final int SOURCE_BUY = 11;
		/* 选择  */
		public static final int SOURCE_CHOOSE = 13;
	}
	
	
}
