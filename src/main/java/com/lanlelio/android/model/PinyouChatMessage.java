/*
 * Carries one chat message within a group: sender id, nickname, avatar, location and country code,
 * send time, text, image URLs, group id and whether the sender heads the group. Every member is a
 * plain getter or setter over its field, with no validation or conversion.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

/**
 * class name：PinyouChatMessage.java
 */

public class PinyouChatMessage implements Serializable{
	/** 消息标识 */
	private String  MessageId;
	/** 用户标识 */
	private String  UserId;
	/** 用户昵称 */
	private String  UserName;
	/** 用户头像 */
	private String  AvatarUrl;
	/** 用户位置信息 */
	private String  PositionInfo;
	/** 国家编码 */
	private String  CountryCode;
	/** 发送时间 */
	private Date  InsertDatetime;
	/** 发送内容 */
	private String  Message;
	/** 消息图片 */
	private String  ImageUrls;
	/** 拼友团互动标识 */
	private String  GroupId;
	/** 判断发消息人员是否团头 */
	private boolean  IsPinyouHead;
	public String getMessageId() {
		return MessageId;
	}
	public String getUserId() {
		return UserId;
	}
	public String getUserName() {
		return UserName;
	}
	public String getAvatarUrl() {
		return AvatarUrl;
	}
	public String getPositionInfo() {
		return PositionInfo;
	}
	public String getCountryCode() {
		return CountryCode;
	}
	/**
	 * Returns the stored Date object itself. Date is mutable, so changing the result also changes
	 * this message's send time.
	 */
	public Date getInsertDatetime() {
		return InsertDatetime;
	}
	public String getMessage() {
		return Message;
	}
	public String getGroupId() {
		return GroupId;
	}
	/**
	 * ImageUrls is a single String, not a list, and this class does no splitting of it.
	 */
	public String getImageUrls() {
		return ImageUrls;
	}
	public void setMessageId(String messageId) {
		MessageId = messageId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setAvatarUrl(String avatarUrl) {
		AvatarUrl = avatarUrl;
	}
	public void setPositionInfo(String positionInfo) {
		PositionInfo = positionInfo;
	}
	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}
	public void setInsertDatetime(Date insertDatetime) {
		InsertDatetime = insertDatetime;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
	public void setImageUrls(String imageUrls) {
		ImageUrls = imageUrls;
	}
	/**
	 * Named in the JavaBean boolean style, so accessor-based tools see a property called
	 * pinyouHead rather than the field name IsPinyouHead.
	 */
	public boolean isPinyouHead() {
		return IsPinyouHead;
	}
	public void setPinyouHead(boolean isPinyouHead) {
		IsPinyouHead = isPinyouHead;
	}
	
}
