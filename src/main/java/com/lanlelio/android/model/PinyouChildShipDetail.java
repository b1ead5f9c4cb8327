/*
 * Describes one member's shipping record inside a group: payment serial number, user id, group id,
 * group-user id, nickname, avatar URL and a numeric ship state. Each field has a plain getter and
 * setter. Ids are kept as Strings here, while PinyouGroup keeps its user and group ids as UUID, so
 * values passed between the two types need conversion.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * class name：PinyouChildShipDetail.java
 */

public class PinyouChildShipDetail implements Serializable{

	/** 拼友团付款流水号 */
	private String ShipOrderId;
	/** 用户ID */
	private String UserId;
	/** 拼友团互动标识 */
	private String GroupId;
	/** 拼友团用户标识 */
	private String GroupUserId;
	/** 用户昵 */
	private String UserName;
	/** 用户图像 */
	private String ImageUrl;
	/** 状态 */
	private int ShipState;
	public String getShipOrderId() {
		return ShipOrderId;
	}
	public void setShipOrderId(String shipOrderId) {
		ShipOrderId = shipOrderId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getGroupId() {
		return GroupId;
	}
	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
	public String getGroupUserId() {
		return GroupUserId;
	}
	public void setGroupUserId(String groupUserId) {
		GroupUserId = groupUserId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public int getShipState() {
		return ShipState;
	}
	public void setShipState(int shipState) {
		ShipState = shipState;
	}
	
}
