/*
 * Holds one user's account details: avatar, nickname, balance, an integration count, user group, a
 * UUID id, two dates and a version string. Every field has a plain getter and setter with no
 * validation.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class LogonStatus implements Serializable {
	/**
	 * The explicit id keeps stored copies readable after compatible edits; a newly added field
	 * then deserializes to its default.
	 */
	private static final long serialVersionUID = -8988398258111542312L;
	private String AvatarUrl;
	private double Balance;
	/**
	 * The field shares its name with the java.util.Date type, and Java tells them apart by
	 * context.
	 */
	private Date Date;
	private Date ExpiredDate;
	private int Integration;
	private String NickName;
	private int UserGroup;
	private UUID UserId;
	private String Version;

	/**
	 * This static accessor returns the class's serialization id constant and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAvatarUrl() {
		return AvatarUrl;
	}

	public double getBalance() {
		return Balance;
	}

	public Date getDate() {
		return Date;
	}

	public Date getExpiredDate() {
		return ExpiredDate;
	}

	public int getIntegration() {
		return Integration;
	}

	public String getNickName() {
		return NickName;
	}

	public int getUserGroup() {
		return UserGroup;
	}

	public UUID getUserId() {
		return UserId;
	}

	public String getVersion() {
		return Version;
	}

	public void setAvatarUrl(String avatarUrl) {
		AvatarUrl = avatarUrl;
	}

	public void setBalance(double balance) {
		Balance = balance;
	}

	public void setDate(Date date) {
		Date = date;
	}

	public void setExpiredDate(Date expiredDate) {
		ExpiredDate = expiredDate;
	}

	public void setIntegration(int integration) {
		Integration = integration;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setUserGroup(int userGroup) {
		UserGroup = userGroup;
	}

	public void setUserId(UUID userId) {
		UserId = userId;
	}

	public void setVersion(String version) {
		Version = version;
	}

}
