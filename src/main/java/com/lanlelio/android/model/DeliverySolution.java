/*
 * Holds a selectable shipment combination for display: the group id as a String, forbidden,
 * overweight and hidden flags, the fee totals, and an ArrayList of Delivery entries. isChecked
 * starts false and is changed by changeIsChecked or setChecked. All values are stored as given and
 * are not derived from the contained deliveries.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 发货组合
 */
public class DeliverySolution implements Serializable {
	/**
	 * This id is a String, where DeliveryGroup and DeliveryGroupPay use UUID. Converting between
	 * them needs UUID.fromString or toString.
	 */
	private String DeliveryGourpId;
	/**
	 * 该发货组合是否含有禁运
	 */
	private boolean HasForbidden;
	/**
	 * 该发货组合是否含有超重
	 */
	private boolean HasOverWeight;
	/**
	 * 是否隐藏
	 */
	private boolean IsHidden;
	/**
	 * 是否选中
	 */
	private boolean isChecked;
	/**
	 * 服务费
	 */
	private double TotalServicePrice;
	/**
	 * 保管费
	 */
	private double TotalCustodyPrice;
	/**
	 * 运费
	 */
	private double TotalShipPrice;
	/**
	 * 该组合下订单列表
	 */
	private ArrayList<Delivery> DeliveryInfo;
	
	
	/**
	 * Toggles rather than sets, so calling it twice leaves the selection unchanged.
	 */
	public void changeIsChecked(){
		this.isChecked = !this.isChecked;
	}
	
	public String getDeliveryGourpId() {
		return DeliveryGourpId;
	}
	public void setDeliveryGourpId(String deliveryGourpId) {
		DeliveryGourpId = deliveryGourpId;
	}
	public boolean isHasForbidden() {
		return HasForbidden;
	}
	public void setHasForbidden(boolean hasForbidden) {
		HasForbidden = hasForbidden;
	}
	public boolean isHasOverWeight() {
		return HasOverWeight;
	}
	public void setHasOverWeight(boolean hasOverWeight) {
		HasOverWeight = hasOverWeight;
	}
	public boolean isIsHidden() {
		return IsHidden;
	}
	public void setIsHidden(boolean isHidden) {
		IsHidden = isHidden;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public double getTotalServicePrice() {
		return TotalServicePrice;
	}
	public void setTotalServicePrice(double totalServicePrice) {
		TotalServicePrice = totalServicePrice;
	}
	public double getTotalCustodyPrice() {
		return TotalCustodyPrice;
	}
	public void setTotalCustodyPrice(double totalCustodyPrice) {
		TotalCustodyPrice = totalCustodyPrice;
	}
	public double getTotalShipPrice() {
		return TotalShipPrice;
	}
	public void setTotalShipPrice(double totalShipPrice) {
		TotalShipPrice = totalShipPrice;
	}
	/**
	 * Typed as ArrayList rather than List, so callers must pass an ArrayList to set it. The getter
	 * returns the stored list itself.
	 */
	public ArrayList<Delivery> getDeliveryInfo() {
		return DeliveryInfo;
	}
	public void setDeliveryInfo(ArrayList<Delivery> deliveryInfo) {
		DeliveryInfo = deliveryInfo;
	}
	
	
}
