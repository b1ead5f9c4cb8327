/*
 * Result of submitting shipping orders: the created order ids, their total cost and the remaining
 * balance.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SubmitReturnInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The id list is returned by reference, so edits through the getter change this object; it is
	 * null until set.
	 */
	private ArrayList<String> ShiporderIds ;
	private double TotalCost ;
	private double Balance ;
	public ArrayList<String> getShiporderIds() {
		return ShiporderIds;
	}
	public double getTotalCost() {
		return TotalCost;
	}
	public double getBalance() {
		return Balance;
	}
	public void setShiporderIds(ArrayList<String> shiporderIds) {
		ShiporderIds = shiporderIds;
	}
	public void setTotalCost(double totalCost) {
		TotalCost = totalCost;
	}
	public void setBalance(double balance) {
		Balance = balance;
	}
	
	
}
