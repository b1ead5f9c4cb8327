/*
 * Describes one part item by int id, image, price and product URL, each stored as given.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class PartInfoModel implements Serializable {
 
	private int Id;
	private String Image;
	/**
	 * Price is a double, so amounts such as 0.1 are held in binary and may not be exact.
	 */
	private double Price;
	private String ProductUrl;
	public int getId() {
		return Id;
	}
	public String getImage() {
		return Image;
	}
	public double getPrice() {
		return Price;
	}
	public String getProductUrl() {
		return ProductUrl;
	}
	public void setId(int id) {
		Id = id;
	}
	public void setImage(String image) {
		Image = image;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public void setProductUrl(String productUrl) {
		ProductUrl = productUrl;
	}
	
	
	
	

}
