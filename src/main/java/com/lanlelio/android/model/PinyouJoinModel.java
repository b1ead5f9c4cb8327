/*
 * Describes one member's joined order in a group: merged package id, consignee and phone, user id,
 * nickname, avatar, remark and the products ordered. PinyouGroup keeps a list of these as
 * HuddleList, and each one holds its own list of PinyouJoinProductModel items. All members are
 * plain getters and setters.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * class name：PinyouJoinModel.java
 */

public class PinyouJoinModel implements Serializable{
	/** 合并包裹号 */
	private String ChWaibllId;
	/** 签收人 */
	private String Consignee;
	/** 用户标识 */
	private String UserId;
	/** 用户昵称 */
	private String UserName;
	/** 用户头像 */
	private String UserImage;
	/** 签收人电话 */
	private String Telephone;
	/** 备注 */
	private String Remark;
	/** 商品列表 */
	private List<PinyouJoinProductModel> ProductsList;
	public String getChWaibllId() {
		return ChWaibllId;
	}
	public String getConsignee() {
		return Consignee;
	}
	/**
	 * UserId is a String here, while PinyouGroup holds user ids as UUID.
	 */
	public String getUserId() {
		return UserId;
	}
	public String getUserName() {
		return UserName;
	}
	public String getUserImage() {
		return UserImage;
	}
	public String getTelephone() {
		return Telephone;
	}
	public String getRemark() {
		return Remark;
	}
	/**
	 * Returns the stored list reference, so edits made through it change this order. The result is
	 * null until setProductsList runs.
	 */
	public List<PinyouJoinProductModel> getProductsList() {
		return ProductsList;
	}
	public void setChWaibllId(String chWaibllId) {
		ChWaibllId = chWaibllId;
	}
	public void setConsignee(String consignee) {
		Consignee = consignee;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setUserImage(String userImage) {
		UserImage = userImage;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setProductsList(List<PinyouJoinProductModel> productsList) {
		ProductsList = productsList;
	}
	
	
}
