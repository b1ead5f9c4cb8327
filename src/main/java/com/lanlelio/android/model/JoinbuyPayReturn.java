package com.lanlelio.android.model;

import java.io.Serializable;

/**
 * Payment result with an order id, a total price and a balance. Both amounts are doubles.
 */
public class JoinbuyPayReturn implements Serializable {

	private static final long serialVersionUID = 1L;
	private double Balance;
	private String OrderId;
	private double TotalPrice;

	public double getBalance() {
		return Balance;
	}

	public String getOrderId() {
		return OrderId;
	}

	public double getTotalPrice() {
		return TotalPrice;
	}

	public void setBalance(double balance) {
		Balance = balance;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public void setTotalPrice(double totalPrice) {
		TotalPrice = totalPrice;
	}

}
