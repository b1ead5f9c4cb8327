/*
 * Describes one delivery option: its id, name, time range text and four amounts, three fees plus a
 * total. Each field has a plain getter and setter, and no amount is computed here.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 快递方式模型
 */
public class SendType implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 邮寄方式ID */
	private int DeliveryID;
	/** 邮寄方式名称 */
	private String DeliveryName;
	/** 邮寄方式时间段 */
	private String Time;
	/** 服务费 */
	private double ProductPrice;
	/** 运费及保险费 */
	private double ShipPrice;
	/** 入库费用 */
	private double EntryPrice;
	/**
	 * Set directly rather than summed; changing ProductPrice, ShipPrice or EntryPrice does not
	 * update it, so callers that change a fee must also set this total.
	 */
	private double SumPrice;

	public int getDeliveryID() {
		return DeliveryID;
	}

	public String getDeliveryName() {
		return DeliveryName;
	}

	public double getEntryPrice() {
		return EntryPrice;
	}

	/**
	 * Returned as received; no currency or rounding is applied here.
	 */
	public double getProductPrice() {
		return ProductPrice;
	}

	public double getShipPrice() {
		return ShipPrice;
	}

	public String getTime() {
		return Time;
	}

	public void setDeliveryID(int deliveryID) {
		DeliveryID = deliveryID;
	}

	public void setDeliveryName(String deliveryName) {
		DeliveryName = deliveryName;
	}

	public void setEntryPrice(double entryPrice) {
		EntryPrice = entryPrice;
	}

	public void setProductPrice(double productPrice) {
		ProductPrice = productPrice;
	}

	public void setShipPrice(double shipPrice) {
		ShipPrice = shipPrice;
	}

	public void setTime(String time) {
		Time = time;
	}

	/**   
	 * 获取sumPrice
	 * @return sumPrice  
	 */
	public double getSumPrice() {
		return SumPrice;
	}

	/**   
	 * 设置sumPrice
	 * @param sumPrice 要设置的 sumPrice   
	 */
	public void setSumPrice(double sumPrice) {
		SumPrice = sumPrice;
	}

}
