/*
 * Holds the result of cancelling a shipping order: a success flag and a balance amount, which
 * default to false and 0.0.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class Ship_CancelShipOrderModel implements Serializable{
	private boolean Success ;
	private double Balance ;
	public boolean isSuccess() {
		return Success;
	}
	public double getBalance() {
		return Balance;
	}
	public void setSuccess(boolean success) {
		Success = success;
	}
	public void setBalance(double balance) {
		Balance = balance;
	}
	
	
}
