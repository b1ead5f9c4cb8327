/*
 * One priced SKU combination: its id, the list of SKU ids it combines, a regular and a promotional
 * price, and the stock quantity.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the members alters the computed one and breaks
 * older serialized copies.
 */
public class SkuCombination implements Serializable  {
	private String CombinationId ;
	private List<String> SkuIds ;
	private double Price ;
	private double Promo_Price ;
	private int Quantity ;
	

	public String getCombinationId() {
		return CombinationId;
	}


	public List<String> getSkuIds() {
		return SkuIds;
	}


	public double getPrice() {
		return Price;
	}


	public double getPromo_Price() {
		return Promo_Price;
	}


	public int getQuantity() {
		return Quantity;
	}


	public void setCombinationId(String combinationId) {
		CombinationId = combinationId;
	}


	public void setSkuIds(List<String> skuIds) {
		SkuIds = skuIds;
	}


	public void setPrice(double price) {
		Price = price;
	}


	public void setPromo_Price(double promo_Price) {
		Promo_Price = promo_Price;
	}


	public void setQuantity(int quantity) {
		Quantity = quantity;
	}


}
