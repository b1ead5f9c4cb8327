/*
 * Holds one shipment's fees, weight flags, products and selection state, and derives the payable
 * service and shipping fees from them. Setters store raw values. getFinalService and
 * getFinalShipPrice each pick the smaller of the listed and the standard price, and getServiceLong
 * turns the final service fee into integer hundredths. IsChecked starts false and is flipped by
 * changeIschecked or set directly. The two coupon amounts are stored here, but no fee method reads
 * them.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;

/**
 * 发货信息
 */
public class Delivery implements Serializable {
	/**
	 * Fixed at 1. Changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private final static long serialVersionUID = 1;
	/**
	 * 发货编号
	 */
	private int DeliveryId;
	/**
	 * 选中的服务项发货编号
	 */
	private int IsDeliveryId;
	/**
	 * 发货日期
	 */
	private String DeliveryDate;
	/**
	 * 发货名称
	 */
	private String DeliveryName;
	/**
	 * 入仓费
	 */
	private double EnterPrice;
	/**
	 * 保管费
	 */
	private double CustodyPrice;
	/**
	 * 服务费
	 */
	private double ServicePrice;
	/**
	 * 原始服务费标准价
	 */
	private double OriginalServicePrice;
	/**
	 * 运费
	 */
	private double ShipPrice;
	/**
	 * 原始运费标准价格
	 */
	private double OriginalShipPrice;
	/**
	 * 包裹总重量
	 */
	private double Weight;
	/**
	 * 是否轻包裹超重
	 */
	private boolean IsLightOverweight;
	/**
	 * 是否重包裹超重
	 */
	private boolean IsHeavyOverweight;
	/**
	 * 是否按体积重量
	 */
	private boolean IsVWeight;
	/**
	 * 是否禁运
	 */
	private boolean IsForbidden;
	/**
	 * 商品相关信息 产品列表
	 */
	private Product[] ShipItems;
	/**
	 * 商品总价
	 */
	private double TotalProductPrice;
	/**
	 * 发货类型
	 */
	private int ShipSendType;
	/**
	 * 是否选中，默认不选中
	 */
	private boolean IsChecked = false;

	/**
	 * 改变IsChecked
	 */
	public void changeIschecked() {
		// Toggles rather than sets, so two calls in a row restore the original state. Use
		// setIsChecked when a definite value is needed.
		IsChecked = !IsChecked;
	}

	/**
	 * 商品优惠券价格
	 */
	private double couponPrice = 0;

	public double getCouponPrice() {
		return couponPrice;
	}

	public double getCouponServicePrice() {
		return couponServicePrice;
	}

	public void setCouponPrice(double couponPrice) {
		this.couponPrice = couponPrice;
	}

	/**
	 * 服务费优惠券价格
	 */
	private double couponServicePrice = 0;

	/**
	 * 最终服务费换算成以分为单位的整数（四舍五入）
	 */
	public int getServiceLong() {
		// Rounds with ListJoinUtils.round first, then scales to hundredths. The +0.5 before the
		// truncating int cast rounds half up for non-negative amounts and absorbs binary error:
		// 12.34 may scale to 1233.9999, and adding 0.5 then truncating gives 1234. Values beyond
		// int range saturate at Integer.MAX_VALUE.
		double tmp = ListJoinUtils.round(this.getFinalService());
		return (int) (tmp * 100 + 0.5);
	}

	/**
	 * 服务费取小 即订单中列出的服务费和原始服务费谁少用谁
	 */
	public double getFinalService() {
		// Returns the lower of the two prices, e.g. 8.0 against 10.0 gives 8.0. On a tie, or when
		// either price is NaN (the comparison is then false), OriginalServicePrice is returned.
		if (this.getServicePrice() < this.getOriginalServicePrice()) {
			return this.getServicePrice();
		} else {
			return this.getOriginalServicePrice();
		}
	}

	/**
	 * 运费取小 即订单中列出的运费和原始运费谁少用谁
	 */
	public double getFinalShipPrice() {
		// Same rule for shipping: ShipPrice 25.0 against OriginalShipPrice 20.0 yields 20.0. Ties
		// and NaN also fall to OriginalShipPrice.
		if (this.getShipPrice() < this.getOriginalShipPrice()) {
			return this.getShipPrice();
		} else {
			return this.getOriginalShipPrice();
		}
	}

	public int getDeliveryId() {
		return DeliveryId;
	}

	public void setDeliveryId(int deliveryId) {
		DeliveryId = deliveryId;
	}

	public int getIsDeliveryId() {
		return IsDeliveryId;
	}

	public void setIsDeliveryId(int isDeliveryId) {
		IsDeliveryId = isDeliveryId;
	}

	public double getOriginalServicePrice() {
		return OriginalServicePrice;
	}

	public void setOriginalServicePrice(double originalServicePrice) {
		OriginalServicePrice = originalServicePrice;
	}

	public double getOriginalShipPrice() {
		return OriginalShipPrice;
	}

	public void setOriginalShipPrice(double originalShipPrice) {
		OriginalShipPrice = originalShipPrice;
	}

	public String getDeliveryDate() {
		return DeliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		DeliveryDate = deliveryDate;
	}

	public String getDeliveryName() {
		return DeliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		DeliveryName = deliveryName;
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

	public double getServicePrice() {
		return ServicePrice;
	}

	public void setServicePrice(double servicePrice) {
		ServicePrice = servicePrice;
	}

	public double getShipPrice() {
		return ShipPrice;
	}

	public void setShipPrice(double shipPrice) {
		ShipPrice = shipPrice;
	}

	public double getWeight() {
		return Weight;
	}

	public void setWeight(double weight) {
		Weight = weight;
	}

	public boolean isIsLightOverweight() {
		return IsLightOverweight;
	}

	public void setIsLightOverweight(boolean isLightOverweight) {
		IsLightOverweight = isLightOverweight;
	}

	public boolean isIsHeavyOverweight() {
		return IsHeavyOverweight;
	}

	public void setIsHeavyOverweight(boolean isHeavyOverweight) {
		IsHeavyOverweight = isHeavyOverweight;
	}

	public boolean isIsVWeight() {
		return IsVWeight;
	}

	public void setIsVWeight(boolean isVWeight) {
		IsVWeight = isVWeight;
	}

	public boolean isIsForbidden() {
		return IsForbidden;
	}

	public void setIsForbidden(boolean isForbidden) {
		IsForbidden = isForbidden;
	}

	public void setTotalProductPrice(double totalProductPrice) {
		this.TotalProductPrice = totalProductPrice;
	}

	public double getTotalProductPrice() {
		return TotalProductPrice;
	}
	
	public int getShipSendType() {
		return ShipSendType;
	}

	public void setShipSendType(int shipSendType) {
		ShipSendType = shipSendType;
	}

	/**
	 * Returns the stored array itself, so changes to its elements are seen by this Delivery. It is
	 * null on a new instance until setShipItems is called.
	 */
	public Product[] getShipItems() {
		return ShipItems;
	}

	public void setShipItems(Product[] shipItems) {
		ShipItems = shipItems;
	}

	public boolean isIsChecked() {
		return IsChecked;
	}

	public void setIsChecked(boolean isChecked) {
		IsChecked = isChecked;
	}

	/**
	 * 服务费优惠券价格
	 */
	public void setCouponServicePrice(double couponServicePrice) {
		this.couponServicePrice = couponServicePrice;
	}
}
