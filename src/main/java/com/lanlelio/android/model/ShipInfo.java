/*
 * Holds the shipping details of one order as a serializable bean: address and consignee strings,
 * order and logistics identifiers, status and result codes, price and weight totals, creation and
 * confirmation dates, and a list of express tracking entries. Every member besides the fields is a
 * getter or setter that reads or writes exactly one field, so no method validates, converts or
 * derives a value. Objects are filled through setters and read through getters in any order. A
 * field never set keeps its Java default of null, 0, 0.0 or false.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ShipInfo implements Serializable{
	/**
	 * The fixed identifier stops Java serialization from computing one from the class shape, so
	 * adding a field still lets older serialized copies load. Renaming or retyping a field breaks
	 * this, because serialization matches fields by name and type.
	 */
	private static final long serialVersionUID = 1L;
	
	private String ShipArea ;
	private String ShipCity ;
	private String ShipCountry ;
	private String ShipAddress ;
	private String Consignee ;
	private String Telephone ;
	private boolean CanCancleOrder ;
	private String ShipRemark ;
	private String Postcode ;
	private String OrderId ;
	/**
	 * A bare int with no constants or checks in this class; the code that sets it decides which
	 * values mean what.
	 */
	private int Status ;
	private int resultCode ;
	private int acquireScore ;
	private int LogisticsId ;
	/**
	 * Stored as a double, so sums of prices carry binary rounding, for example 0.1 + 0.2 giving
	 * 0.30000000000000004.
	 */
	private double  TotalPrice;
    private int TotalWeight ;
	private boolean CustomService ;
	private boolean HaveUnreadMessage ;
	/**
	 * Both dates are mutable java.util.Date objects kept by reference, so changing one after
	 * setting it changes what the getter returns.
	 */
	private Date CreateDate ;
	private Date ConfimDate ;
	private String PackageCode ;
	private String ShipDeliveryName ;
	private String ExpressUrl ;
	/**
	 * The getter hands back this same list, not a copy, so adding or removing entries through it
	 * alters this object.
	 */
	private ArrayList<ExpressInfo> expressInfo ;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int position ;
	/**
	 * Initialized to false explicitly; the other booleans start false by Java default.
	 */
	private  boolean flag = false ;
	private  boolean HaveRead ;//已读，未读
	private boolean HasVoted ;//是否已评
    public int getAcquireScore() {
		return acquireScore;
	}

	public void setAcquireScore(int acquireScore) {
		this.acquireScore = acquireScore;
	}

	public Date getConfimDate() {
		return ConfimDate;
	}

	public String getConsignee() {
		return Consignee;
	}

	public Date getCreateDate() {
		return CreateDate;
	}

	public ArrayList<ExpressInfo> getExpressInfo() {
		return expressInfo;
	}

	public String getExpressUrl() {
		return ExpressUrl;
	}

	public int getLogisticsId() {
		return LogisticsId;
	}

	public String getOrderId() {
		return OrderId;
	}

	public String getPackageCode() {
		return PackageCode;
	}

	public int getPosition() {
		return position;
	}

	public String getPostcode() {
		return Postcode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getShipAddress() {
		return ShipAddress;
	}

	public String getShipArea() {
		return ShipArea;
	}

	public String getShipCity() {
		return ShipCity;
	}

	public String getShipCountry() {
		return ShipCountry;
	}

	public String getShipDeliveryName() {
		return ShipDeliveryName;
	}

	public String getShipRemark() {
		return ShipRemark;
	}

	public int getStatus() {
		return Status;
	}

	public String getTelephone() {
		return Telephone;
	}

	public double getTotalPrice() {
		return TotalPrice;
	}

	public int getTotalWeight() {
		return TotalWeight;
	}

	public boolean isCanCancleOrder() {
		return CanCancleOrder;
	}

	public boolean isCustomService() {
		return CustomService;
	}

    public void setCanCancleOrder(boolean canCancleOrder) {
		CanCancleOrder = canCancleOrder;
	}

	public void setConfimDate(Date confimDate) {
		ConfimDate = confimDate;
	}

	public void setConsignee(String consignee) {
		Consignee = consignee;
	}

	public void setCreateDate(Date createDate) {
		CreateDate = createDate;
	}

	public void setCustomService(boolean customService) {
		CustomService = customService;
	}

	public void setExpressInfo(ArrayList<ExpressInfo> expressInfo) {
		this.expressInfo = expressInfo;
	}

	public void setExpressUrl(String expressUrl) {
		ExpressUrl = expressUrl;
	}

	public void setLogisticsId(int logisticsId) {
		LogisticsId = logisticsId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public void setPackageCode(String packageCode) {
		PackageCode = packageCode;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setPostcode(String postcode) {
		Postcode = postcode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setShipAddress(String shipAddress) {
		ShipAddress = shipAddress;
	}

	public void setShipArea(String shipArea) {
		ShipArea = shipArea;
	}

	public void setShipCity(String shipCity) {
		ShipCity = shipCity;
	}

	public void setShipCountry(String shipCountry) {
		ShipCountry = shipCountry;
	}

	public void setShipDeliveryName(String shipDeliveryName) {
		ShipDeliveryName = shipDeliveryName;
	}

	public void setShipRemark(String shipRemark) {
		ShipRemark = shipRemark;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}

	public void setTotalWeight(int totalWeight) {
		TotalWeight = totalWeight;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isHaveRead() {
		return HaveRead;
	}

	public void setHaveRead(boolean haveRead) {
		HaveRead = haveRead;
	}

	public boolean isHasVoted() {
		return HasVoted;
	}

	public void setHasVoted(boolean hasVoted) {
		HasVoted = hasVoted;
	}

	public boolean isHaveUnreadMessage() {
		return HaveUnreadMessage;
	}

	public void setHaveUnreadMessage(boolean haveUnreadMessage) {
		HaveUnreadMessage = haveUnreadMessage;
	}
	
}
