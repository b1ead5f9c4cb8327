/*
 * Holds one member's shipment detail: an id, total weight, product list, user name, delivery
 * method, contact phone, consignee, state, item count, country, city and remark. All members are
 * plain getters and setters. Weight and count are ints, so neither can hold a fractional value.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * class name：PinyouChildDetailOver
 */
public class PinyouChildDetailOver implements Serializable{
	/** 总重量 */
	private int ZongWeight;
	/** 标识 */
	private int Id;
	/** 产品项 */
	private List<Product> ProductsList;
	/** 用户名 */
	private String UserName;
	/** 运送方式 */
	private String DistributionType;
	/** 联系电话 */
	private String Telephone;
	/** 收件人 */
	private String Consignee;


	/** 状态 */
	private int State;
	/** 商品件数 */
	private int Count;
	/** 国家 */
	private String Country;
	/** 备注 */
	private String Remark;
	/** 城市 */
	private String City;
	public int getZongWeight() {
		return ZongWeight;
	}
	public void setZongWeight(int zongWeight) {
		ZongWeight = zongWeight;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	/**
	 * Returns the stored list reference. The result stays null until setProductsList is called.
	 */
	public List<Product> getProductsList() {
		return ProductsList;
	}
	public void setProductsList(List<Product> productsList) {
		ProductsList = productsList;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getDistributionType() {
		return DistributionType;
	}
	public void setDistributionType(String distributionType) {
		DistributionType = distributionType;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getConsignee() {
		return Consignee;
	}
	public void setConsignee(String consignee) {
		Consignee = consignee;
	}
	/**
	 * State is a bare int, and nothing in this class limits which values it may take.
	 */
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	/**
	 * Count is set on its own and is not computed from ProductsList. The two can disagree unless
	 * callers keep them in step.
	 */
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	
}
