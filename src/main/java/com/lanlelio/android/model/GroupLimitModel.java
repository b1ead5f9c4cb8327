/*
 * Holds two shipment limits, a weight and a price, as plain doubles.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 发货限制
 */
public class GroupLimitModel implements Serializable{
	private double limitHeavy;
	private double limitPrice;
	/**
	 * The accessors are spelled getLimitHevay and setLimitHevay, while the field is limitHeavy.
	 */
	public double getLimitHevay() {
		return limitHeavy;
	}
	public void setLimitHevay(double limitHeavy) {
		this.limitHeavy = limitHeavy;
	}
	public double getLimitPrice() {
		return limitPrice;
	}
	public void setLimitPrice(double limitPrice) {
		this.limitPrice = limitPrice;
	}
}
