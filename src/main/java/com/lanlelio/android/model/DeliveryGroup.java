/*
 * Carries the combined fee, weight and flag figures for one group of shipments, together with the
 * Delivery entries in it, keyed by a UUID. Every member is a plain field with a getter and setter.
 * Unlike Delivery, nothing here derives a final fee, so getters return stored values unchanged. No
 * serialVersionUID is declared, so Java computes one from the class shape, and a structural change
 * breaks reading older serialized copies.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * 发货组合
 */
public class DeliveryGroup implements Serializable {

	/**
	 * Group id as a UUID; DeliverySolution keeps the same id as a String.
	 */
	private UUID DeliveryGourpId;
	private double ServicePrice;//服务费
	private double EnterPrice;//入仓费
	private double CustodyPrice;//保管费
	private double OriginalServicePrice;//原始服务费标准价
	private double Weight;
	private double ShipPrice;//运费
	private double OriginalShipPrice;//原始运费标准价格
	private double TotalProductPrice;
	private int ShipSendType;//发货类型
	/**
	 * Stored int only; the class neither implements Comparable nor uses this value in any method.
	 */
	private int CompareTo;
	private boolean IsLightOverweight;//轻包裹超重
	private boolean IsHeavyOverweight;//重包裹超重
	private boolean IsVWeight;//体积重量
	private boolean IsForbidden;//是否禁运
	private String DeliveryName;
	// 发货日期
	private String DeliveryDate;

	public UUID getDeliveryGourpId() {
		return DeliveryGourpId;
	}

	public void setDeliveryGourpId(UUID deliveryGourpId) {
		DeliveryGourpId = deliveryGourpId;
	}

	public double getServicePrice() {
		return ServicePrice;
	}

	public void setServicePrice(double servicePrice) {
		ServicePrice = servicePrice;
	}

	public double getEnterPrice() {
		return EnterPrice;
	}

	public void setEnterPrice(double enterPrice) {
		EnterPrice = enterPrice;
	}

	public double getCustodyPrice() {
		return CustodyPrice;
	}

	public void setCustodyPrice(double custodyPrice) {
		CustodyPrice = custodyPrice;
	}

	public double getOriginalServicePrice() {
		return OriginalServicePrice;
	}

	public void setOriginalServicePrice(double originalServicePrice) {
		OriginalServicePrice = originalServicePrice;
	}

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double weight) {
		Weight = weight;
	}

	public double getShipPrice() {
		return ShipPrice;
	}

	public void setShipPrice(double shipPrice) {
		ShipPrice = shipPrice;
	}

	public double getOriginalShipPrice() {
		return OriginalShipPrice;
	}

	public void setOriginalShipPrice(double originalShipPrice) {
		OriginalShipPrice = originalShipPrice;
	}

	public double getTotalProductPrice() {
		return TotalProductPrice;
	}

	public void setTotalProductPrice(double totalProductPrice) {
		TotalProductPrice = totalProductPrice;
	}

	public int getShipSendType() {
		return ShipSendType;
	}

	public void setShipSendType(int shipSendType) {
		ShipSendType = shipSendType;
	}

	public int getCompareTo() {
		return CompareTo;
	}

	public void setCompareTo(int compareTo) {
		CompareTo = compareTo;
	}

	/**
	 * Boolean accessors here drop the Is prefix (isLightOverweight, setLightOverweight), unlike
	 * Delivery's isIsLightOverweight. Code copying values between the two classes must map the
	 * names by hand.
	 */
	public boolean isLightOverweight() {
		return IsLightOverweight;
	}

	public void setLightOverweight(boolean isLightOverweight) {
		IsLightOverweight = isLightOverweight;
	}

	public boolean isHeavyOverweight() {
		return IsHeavyOverweight;
	}

	public void setHeavyOverweight(boolean isHeavyOverweight) {
		IsHeavyOverweight = isHeavyOverweight;
	}

	public boolean isVWeight() {
		return IsVWeight;
	}

	public void setVWeight(boolean isVWeight) {
		IsVWeight = isVWeight;
	}

	public boolean isForbidden() {
		return IsForbidden;
	}

	public void setForbidden(boolean isForbidden) {
		IsForbidden = isForbidden;
	}

	public String getDeliveryName() {
		return DeliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		DeliveryName = deliveryName;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until setDeliveryInfo is called.
	 */
	public List<Delivery> getDeliveryInfo() {
		return DeliveryInfo;
	}

	public void setDeliveryInfo(List<Delivery> deliveryInfo) {
		DeliveryInfo = deliveryInfo;
	}

	private List<Delivery> DeliveryInfo;

	public String getDeliveryDate() {
		return DeliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}
}
