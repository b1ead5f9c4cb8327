/*
 * Represents a user's shipping-fee coupon: code, amount, a condition amount, begin and end dates,
 * status, source, strategy text, expiry days, status time, an event list string and the user
 * coupon id. Only the begin and end times are Date objects; the other time-like values are strings
 * stored as given.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 运费优惠券
 */
public class FreightCoupon implements Serializable {
	private String FreightCouponCode;
	private double Amount;
	private double Conditions;
	private Date BeginTime;
	private Date EndTime;
	private String FreightCouponStatus;
	private String SourceName;
	private String Strategies;
	private String ExpireDays;
	private String StatusTime;
	private String EventNodeList;
	private int UserCouponId;
	
	/**
	 * Every new instance starts with UserCouponId 100 rather than 0. Until setUserCouponId runs, a
	 * default-constructed coupon cannot be told apart from one whose id really is 100.
	 */
	public FreightCoupon(){
		UserCouponId = 100;
	}

	public String getFreightCouponCode() {
		return FreightCouponCode;
	}

	public void setFreightCouponCode(String freightCouponCode) {
		FreightCouponCode = freightCouponCode;
	}

	public double getAmount() {
		return Amount;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public double getConditions() {
		return Conditions;
	}

	public void setConditions(double conditions) {
		Conditions = conditions;
	}

	/**
	 * Returns the stored Date itself. Because Date is mutable, changing the result changes this
	 * coupon's begin time; the same holds for getEndTime.
	 */
	public Date getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(Date beginTime) {
		BeginTime = beginTime;
	}

	public Date getEndTime() {
		return EndTime;
	}

	public void setEndTime(Date endTime) {
		EndTime = endTime;
	}

	public String getFreightCouponStatus() {
		return FreightCouponStatus;
	}

	public void setFreightCouponStatus(String freightCouponStatus) {
		FreightCouponStatus = freightCouponStatus;
	}

	public String getSourceName() {
		return SourceName;
	}

	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}

	public String getStrategies() {
		return Strategies;
	}

	public void setStrategies(String strategies) {
		Strategies = strategies;
	}

	public String getExpireDays() {
		return ExpireDays;
	}

	public void setExpireDays(String expireDays) {
		ExpireDays = expireDays;
	}

	public String getStatusTime() {
		return StatusTime;
	}

	public void setStatusTime(String statusTime) {
		StatusTime = statusTime;
	}

	public String getEventNodeList() {
		return EventNodeList;
	}

	public void setEventNodeList(String eventNodeList) {
		EventNodeList = eventNodeList;
	}

	public int getUserCouponId() {
		return UserCouponId;
	}

	public void setUserCouponId(int userCouponId) {
		UserCouponId = userCouponId;
	}
}
