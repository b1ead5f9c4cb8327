/*
 * Plain holder, not Serializable, for a card top-up request: the target account's username, the
 * amount and the card secret, all kept as strings.
 */
package com.lanlelio.android.model;

public class CardPayWeb {
	/**
	 * Constant tag text, equal to the simple class name.
	 */
	public static final String TAG = "CardPayWeb";

	public String getAmount() {
		return amount;
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public String getUsername() {
		return username;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}


	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/** 充值账户的用户名 */
	private String username;
	/** 充值的额度 */
	private String amount;
	/** 充值卡卡密 */
	private String serialnumber;
}
