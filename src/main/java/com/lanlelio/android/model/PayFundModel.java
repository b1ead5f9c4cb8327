/*
 * Carries a price, a type string and a remark.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class PayFundModel implements Serializable{
	 
	private double Price;
	/**
	 * Remark starts as an empty string rather than null, so getRemark is non-null unless
	 * setRemark(null) is called.
	 */
	private String Remark="";
	private String Type;
	public double getPrice() {
		return Price;
	}
	public String getRemark() {
		return Remark;
	}
	public String getType() {
		return Type;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setType(String type) {
		Type = type;
	}
	
	
	
	

}
