/*
 * Describes one shipment group on the payment order list: its UUID, whether any shipment in it is
 * forbidden or overweight, whether it is hidden, a service-type int, the three fee totals and the
 * Delivery entries. The flags and totals are stored as given, and no method recomputes them from
 * DeliveryInfo. They match the deliveries only if whoever fills the object sets them consistently.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * 支付订单列表--发货组合
 */
public class DeliveryGroupPay implements Serializable {

	private UUID DeliveryGourpId;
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
	 * 订单服务类型
	 */
	private int OrderValue;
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
	 * 发货组合下包含的发货
	 */
	private List<Delivery> DeliveryInfo;

	public UUID getDeliveryGourpId() {
		return DeliveryGourpId;
	}

	public void setDeliveryGourpId(UUID deliveryGourpId) {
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

	public int getOrderValue() {
		return OrderValue;
	}

	/**
	 * The IsHidden accessors are named isHidden and setHidden here, while DeliverySolution uses
	 * isIsHidden and setIsHidden for the same field.
	 */
	public boolean isHidden() {
		return IsHidden;
	}

	public void setHidden(boolean isHidden) {
		IsHidden = isHidden;
	}

	public void setOrderValue(int orderValue) {
		OrderValue = orderValue;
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
	 * Returns the stored list, so edits through it change this object; it is null until set.
	 */
	public List<Delivery> getDeliveryInfo() {
		return DeliveryInfo;
	}

	public void setDeliveryInfo(List<Delivery> deliveryInfo) {
		DeliveryInfo = deliveryInfo;
	}

}
