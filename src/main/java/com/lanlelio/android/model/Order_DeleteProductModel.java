/*
 * Carries a Success flag with a Balance amount; Success stays false until it is set.
 */
package com.lanlelio.android.model;

import java.io.Serializable;

public class Order_DeleteProductModel implements Serializable {
 
	private double Balance;
	private boolean Success;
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
	
	

}
