/*
 * Serializable user coupon: code, name, denomination, creation and activation-deadline dates,
 * integer source and status codes, the user-coupon id, and flags for activation, transfer, gifting
 * and an unclick state. All members are plain accessors; the source and status codes are stored as
 * bare ints with no meaning assigned in this class.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.Date;

public class Coupon implements Serializable {

	/**
	 * Static accessor for the serialization version constant declared at the end of the class.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCode() {
		return Code;
	}

	public Date getDateCreated() {
		return DateCreated;
	}

	public Date getDeadlineForActivation() {
		return DeadlineForActivation;
	}

	public double getDenomination() {
		return Denomination;
	}

	public String getName() {
		return Name;
	}

	public int getSource() {
		return Source;
	}

	public int getStatus() {
		return Status;
	}

	public int getUserCouponId() {
		return UserCouponId;
	}

	public boolean isGivable() {
		return Givable;
	}

	/**
	 * Named isIsActivated because the property name itself begins with Is; the matching setter is
	 * setIsActivated.
	 */
	public boolean isIsActivated() {
		return IsActivated;
	}

	public boolean isTradable() {
		return Tradable;
	}

	public boolean isUnclick() {
		return isUnclick;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}

	public void setDeadlineForActivation(Date deadlineForActivation) {
		DeadlineForActivation = deadlineForActivation;
	}

	public void setDenomination(double denomination) {
		Denomination = denomination;
	}

	public void setGivable(boolean Givable) {
		this.Givable = Givable;
	}

	public void setIsActivated(boolean IsActivated) {
		this.IsActivated = IsActivated;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setSource(int source) {
		Source = source;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setTradable(boolean Tradable) {
		this.Tradable = Tradable;
	}

	public void setUnclick(boolean isUnclick) {
		this.isUnclick = isUnclick;
	}

	public void setUserCouponId(int userCouponId) {
		UserCouponId = userCouponId;
	}

	private String Code;
	private Date DateCreated;
	private Date DeadlineForActivation;
	private double Denomination;
	private String Name;

	private int Source;
	private int Status;
	private boolean Tradable;// 是否转让给其他人
	private boolean Givable;// 是否赠送给朋友
	private int UserCouponId;
	private boolean IsActivated;

	/**
	 * Defaults to false and changes only through setUnclick.
	 */
	private boolean isUnclick;

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

}
