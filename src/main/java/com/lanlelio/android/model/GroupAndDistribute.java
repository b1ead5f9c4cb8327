/*
 * Holds recipient and distribution details for a group: user name, consignee, position info,
 * telephone, remark and a distribution type kept as a string. Fields are stored and returned
 * unchanged, with no validation.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 发货组合
 */
public class GroupAndDistribute implements Serializable {
	private String UserName;
	private String Consignee;
	private String PositionInfo;
	private String Telephone;
	private String Remark;
	/**
	 * Held as a String rather than an int code, so any check against it is a string comparison.
	 */
	private String DistributionType;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getConsignee() {
		return Consignee;
	}

	public void setConsignee(String consignee) {
		Consignee = consignee;
	}

	public String getPositionInfo() {
		return PositionInfo;
	}

	public void setPositionInfo(String positionInfo) {
		PositionInfo = positionInfo;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getDistributionType() {
		return DistributionType;
	}

	public void setDistributionType(String distributionType) {
		DistributionType = distributionType;
	}
}
