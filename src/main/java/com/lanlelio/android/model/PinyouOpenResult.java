/*
 * Bundles the result of opening a group. It holds the PinyouConditionData answer and whether the
 * current user is the head. It also holds the phone, country, country code, region, logistics
 * remark, delivery method and head name. Apart from getCountryCode, which upper-cases on read,
 * every member is a plain getter or setter.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class PinyouOpenResult implements Serializable {
	/**
	 * 开启标识
	 */
	private PinyouConditionData pinyouData;
	private boolean isHead;// 判断是否是团头
	private String PhoneNumber;// 联系方式
	private String Country;// 所在国家地区
	private String CountryCode;// 所在国家地区编码
	private String Region;// 行政区域名称
	private String Remark;// 物流方式
	private String DistributionType;// 运送方式
	private String HeadName;// 文案

	/**
	 * Returns the nested object itself, so changes made through it show up in this result.
	 */
	public PinyouConditionData getPinyouData() {
		return pinyouData;
	}

	public void setPinyouData(PinyouConditionData pinyouData) {
		this.pinyouData = pinyouData;
	}

	/**
	 * With the field isHead, the accessors isHead() and setHead() form a JavaBean boolean property
	 * named head.
	 */
	public boolean isHead() {
		return isHead;
	}

	public void setHead(boolean isHead) {
		this.isHead = isHead;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	/**
	 * Returns null when CountryCode is unset. The stored value keeps its original case and is
	 * upper-cased only on read.
	 */
	public String getCountryCode() {
		// For example, setCountryCode("us") followed by getCountryCode() returns "US". The case
		// conversion follows the default locale.
		return CountryCode == null ? null : CountryCode.toUpperCase();
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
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

	public String getHeadName() {
		return HeadName;
	}

	public void setHeadName(String headName) {
		HeadName = headName;
	}

}
