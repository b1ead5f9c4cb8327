/*
 * Holds the details a user submits to become a group head: real name, email, reasons, image info,
 * position and phone number. Each field has a plain getter and setter.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class PinyouHead implements Serializable{

	private String RealName;

	private String Email;

	private String Reasons;

	private String ImageInfo;

	private String PositionInfo;

	private String PhoneNumber;

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getEmail() {
		return Email;
	}

	/**
	 * Stores the email as given, with no format check here.
	 */
	public void setEmail(String email) {
		Email = email;
	}

	public String getReasons() {
		return Reasons;
	}

	public void setReasons(String reasons) {
		Reasons = reasons;
	}

	/**
	 * ImageInfo is a single String, and this class neither splits nor validates it.
	 */
	public String getImageInfo() {
		return ImageInfo;
	}

	public void setImageInfo(String imageInfo) {
		ImageInfo = imageInfo;
	}

	public String getPositionInfo() {
		return PositionInfo;
	}

	public void setPositionInfo(String positionInfo) {
		PositionInfo = positionInfo;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	
}
