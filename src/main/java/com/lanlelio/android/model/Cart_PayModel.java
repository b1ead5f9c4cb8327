/*
 * Serializable result of a cart payment: whether it succeeded and the balance reported with it,
 * both set through plain setters.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class Cart_PayModel implements Serializable {
	public double getBalance() {
		return Balance;
	}

	public boolean isSuccess() {
		return Success;
	}

	public void setBalance(double balance) {
		Balance = balance;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	private boolean Success;
	private double Balance;
}
