/*
 * Holds a set of string fields (type, oauth values, openId, expiry text and profile data) with
 * getters and setters. getOpenId is the only accessor with logic: it maps a null or empty value to
 * an empty string.
 */
package com.lanlelio.android.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UnionUserInfo implements Serializable{

	public static final String TAG = "UnionUserInfo";
	
	private static final long serialVersionUID = 1L;
	
	private String type;
	private String oauthid;
	private String oauthtoken;
	private String openId;
	/**
	 * Stored as a raw string, and this class does no date parsing or expiry check.
	 */
	private String exprieddate;
	private String email;
	private String userIcon;
	private String nikeName;
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getExprieddate() {
		return exprieddate;
	}
	public void setExprieddate(String exprieddate) {
		this.exprieddate = exprieddate;
	}
	public String getNikeName() {
		return nikeName;
	}
	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}
	public String getOauthid() {
		return oauthid;
	}
	public void setOauthid(String oauthid) {
		this.oauthid = oauthid;
	}
	public String getOauthtoken() {
		return oauthtoken;
	}
	public void setOauthtoken(String oauthtoken) {
		this.oauthtoken = oauthtoken;
	}
	public String getOpenId() {
		// TextUtils.isEmpty is true for null and for a zero-length string, so callers always get a
		// non-null String and need no null check. The field itself keeps whatever value was set.
		return TextUtils.isEmpty(openId)?"":openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	
	
}
