/*
 * Serializable country entry with pinyin, code, name, id, a shipping country id and a common flag.
 * The full constructor sets the first four; the name-only constructor leaves code and pinyin null,
 * both ids 0 and the flag false.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class CountryInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * ShipCountryId and IsCommon are not set here and need their own setters.
	 */
	public CountryInfo(String pinyin, String code, String name, int iD) {
		super();
		this.pinyin = pinyin;
		Code = code;
		Name = name;
		ID = iD;
	}

	public CountryInfo(String name) {
		super();
		Name = name;
	}

	public String getCode() {
		return Code;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public int getShipCountryId() {
		return ShipCountryId;
	}

	public boolean isCommon() {
		return IsCommon;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setCommon(boolean isCommon) {
		IsCommon = isCommon;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setShipCountryId(int shipCountryId) {
		ShipCountryId = shipCountryId;
	}

	private boolean IsCommon;
	private String Code;
	private int ID;
	private String Name;
	private String pinyin;
	private int ShipCountryId;

}
