/*
 * Carries a balance, a total cost and the list of ship order ids they go with. The setters store
 * each value as given, and nothing checks that the numbers agree.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

public class GroupShipSubmitModel implements Serializable {
	 
 
	private double Balance;
	/**
	 * The list is kept by reference, so later changes to the caller's list show through
	 * getShiporderIds.
	 */
	private List<String> ShiporderIds;
	private double TotalCost;
	
	public double getBalance() {
		return Balance;
	}
	public List<String> getShiporderIds() {
		return ShiporderIds;
	}
	public double getTotalCost() {
		return TotalCost;
	}
	public void setBalance(double balance) {
		Balance = balance;
	}
	public void setShiporderIds(List<String> shiporderIds) {
		ShiporderIds = shiporderIds;
	}
	public void setTotalCost(double totalCost) {
		TotalCost = totalCost;
	}
	
	
	

}
