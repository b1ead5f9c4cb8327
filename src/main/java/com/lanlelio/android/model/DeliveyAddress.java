/*
 * Stores one of a user's shipping addresses: owner id, consignee, street, city, country with its
 * code and numeric id, phone, zip, an added-time string and a checked flag for selection. All
 * fields are plain values with accessors and no validation.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * 用户的收货地址
 */
public class DeliveyAddress implements Serializable {
	/**
	 * Fixed at 1; altering it stops previously serialized addresses from deserializing.
	 */
	private final static long serialVersionUID = 1;

	private int Id ;
	private String UserId;
	private String Consignee;
	private String Address;
	private String City;
	private String Country;
	private String CountryCode;
	private String Telephone;
	private String Zip;
	/**
	 * Kept as raw text and never parsed to a date.
	 */
	private String DAddtime;
	private int NCountryID;
	private boolean ischecked;

	public String getAddress() {
		return Address;
	}

	public String getCity() {
		return City;
	}

	public String getConsignee() {
		return Consignee;
	}

	public String getCountry() {
		return Country;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public String getDAddtime() {
		return DAddtime;
	}

	public int getId() {
		return Id;
	}

	public int getNCountryID() {
		return NCountryID;
	}

	public String getTelephone() {
		return Telephone;
	}

	public String getUserId() {
		return UserId;
	}

	public String getZip() {
		return Zip;
	}

	/**
	 * The accessor pair for the selection flag is ischecked and setchecked, not isIschecked or
	 * setIschecked. It stays false until setchecked(true) is called.
	 */
	public boolean ischecked() {
		return ischecked;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setCity(String city) {
		City = city;
	}

	public void setConsignee(String consignee) {
		Consignee = consignee;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public void setDAddtime(String dAddtime) {
		DAddtime = dAddtime;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setNCountryID(int nCountryID) {
		NCountryID = nCountryID;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setZip(String zip) {
		Zip = zip;
	}

	public void setchecked(boolean flag) {
		ischecked = flag;
	}
}
