/*
 * Holds one product line inside a joined order: order-product id, name, image URL, weight, price
 * and quantity. Each field has a plain getter and setter.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * class name：PinyouJoinProductModel.java
 */

public class PinyouJoinProductModel implements Serializable {

	/** 拼友团订单号 */
	private String OrderProductId;
	/** 产品名称 */
	private String ProductName;
	/** 产品图片地址 */
	private String UrlImage;
	/** 产品重量 */
	private int Weight;
	/** 产品价格 */
	private double Price;
	/** 订单数量 */
	private int ProductsCount;
	public String getOrderProductId() {
		return OrderProductId;
	}
	public String getProductName() {
		return ProductName;
	}
	public String getUrlImage() {
		return UrlImage;
	}
	/**
	 * Weight is an int, so a fractional weight cannot be stored.
	 */
	public int getWeight() {
		return Weight;
	}
	/**
	 * No line total is derived here. A caller that needs one multiplies Price by ProductsCount,
	 * for example 3.5 × 2 = 7.0.
	 */
	public double getPrice() {
		return Price;
	}
	public int getProductsCount() {
		return ProductsCount;
	}
	public void setOrderProductId(String orderProductId) {
		OrderProductId = orderProductId;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public void setUrlImage(String urlImage) {
		UrlImage = urlImage;
	}
	public void setWeight(int weight) {
		Weight = weight;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public void setProductsCount(int productsCount) {
		ProductsCount = productsCount;
	}
	
}
