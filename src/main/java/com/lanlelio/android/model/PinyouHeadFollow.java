/*
 * Represents one team member in a group's FollowList: user UUID, name, avatar, latitude, longitude
 * and region text. Each field has a plain getter and setter.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.UUID;

/**
 * class name：PinyouHeadFollow.java
 * class describe：团队成员
 */

public class PinyouHeadFollow implements Serializable{

	/** 用户ID */
	private UUID UserId;
	/** 用户名字 */
	private String UserName;
	/** 用户头像 */
	private String AvatarUrl;
	/** 纬度值 */
	private float Latitude;
	/** 经度值 */
	private float Longitude;
	/** 地区 */
	private String PositionInfo;
	/**
	 * UserId is a UUID here but a String in PinyouChildShipDetail and PinyouJoinModel. Matching
	 * members across those types needs conversion.
	 */
	public UUID getUserId() {
		return UserId;
	}
	public void setUserId(UUID userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getAvatarUrl() {
		return AvatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		AvatarUrl = avatarUrl;
	}
	/**
	 * These getters return the stored float unchanged. PinyouGroup, by contrast, widens its
	 * coordinates to double on read.
	 */
	public float getLatitude() {
		return Latitude;
	}
	public void setLatitude(float latitude) {
		Latitude = latitude;
	}
	public float getLongitude() {
		return Longitude;
	}
	public void setLongitude(float longitude) {
		Longitude = longitude;
	}
	public String getPositionInfo() {
		return PositionInfo;
	}
	public void setPositionInfo(String positionInfo) {
		PositionInfo = positionInfo;
	}

	
}
