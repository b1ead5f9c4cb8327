/*
 * Holds one entry of an account's income and expense list: a signed amount, the balance, a
 * description, a trade time, an integer type and a flag for hiding a row divider. getAmountStr
 * formats only the size of the amount through ListJoinUtils.formatPrice, so callers must read the
 * sign from getAmount.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListJoinUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 账户收支列表实体类
 * 
 */
public class AccountInOut implements Serializable {

	private double Amount;

	public double getAmount() {
		return Amount;
	}

	/**
	 * Both branches pass the magnitude, so 12.5 and -12.5 each become formatPrice(12.5); zero
	 * takes the else branch.
	 */
	public String getAmountStr() {
		if (Amount > 0) {
			return ListJoinUtils.formatPrice(Amount);
		} else {
			return ListJoinUtils.formatPrice(-Amount);
		}
	}

	public double getBalance() {
		return Balance;
	}

	public String getDescription() {
		return Description;
	}

	public Date getTradeTime() {
		return TradeTime;
	}

	public int getType() {
		return Type;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public void setBalance(double balance) {
		Balance = balance;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setTradeTime(Date tradeTime) {
		TradeTime = tradeTime;
	}

	public void setType(int type) {
		Type = type;
	}

	public boolean isHideDevider() {
		return isHideDevider;
	}

	public void setHideDevider(boolean isHideDevider) {
		this.isHideDevider = isHideDevider;
	}

	private double Balance;
	private String Description;
	private Date TradeTime;
	private int Type;
	private boolean isHideDevider = false;

}
