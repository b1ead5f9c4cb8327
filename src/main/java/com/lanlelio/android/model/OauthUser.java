/*
 * Records an OAuth entry as an int type, a NikeName string and an IsBind flag, each with a getter
 * and setter.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class OauthUser implements Serializable {

	public static final String TAG = "OauthUser";

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false until setIsBind is called.
	 */
	private boolean IsBind;

	private String NikeName;

	private int OauthType;

	public String getNikeName() {
		return NikeName;
	}

	public int getOauthType() {
		return OauthType;
	}

	public boolean isIsBind() {
		return IsBind;
	}

	public void setIsBind(boolean isBind) {
		IsBind = isBind;
	}

	public void setNikeName(String nikeName) {
		NikeName = nikeName;
	}

	public void setOauthType(int oauthType) {
		OauthType = oauthType;
	}

}
