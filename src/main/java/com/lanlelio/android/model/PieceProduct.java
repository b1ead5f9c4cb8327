/*
 * Adds to Product a customer name, a shop name, a PieceNum count, a string ProID, an int State and
 * three VIP prices.
 */
package com.lanlelio.android.model;

/**
 * Declares no interface of its own, so whether it is Serializable depends on Product.
 */
public class PieceProduct extends Product{
	
	private String CustomerName;
	/**
	 * PieceNum has no bound check, so a negative count is kept as set.
	 */
	private int PieceNum;
	private String ProID;
	private String ShopName;
	private int State;
	/**
	 * The three VIP prices are separate fields; nothing here picks one or keeps them in order.
	 */
	private double VIPPrice1;
	private double VIPPrice2;
	private double VIPPrice3;
	
	public String getCustomerName() {
		return CustomerName;
	}
	public int getPieceNum() {
		return PieceNum;
	}
	public String getProID() {
		return ProID;
	}
	public String getShopName() {
		return ShopName;
	}
	public int getState() {
		return State;
	}
	public double getVIPPrice1() {
		return VIPPrice1;
	}
	public double getVIPPrice2() {
		return VIPPrice2;
	}
	public double getVIPPrice3() {
		return VIPPrice3;
	}
	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}
	public void setPieceNum(int pieceNum) {
		PieceNum = pieceNum;
	}
	public void setProID(String proID) {
		ProID = proID;
	}
	public void setShopName(String shopName) {
		ShopName = shopName;
	}
	public void setState(int state) {
		State = state;
	}
	public void setVIPPrice1(double vIPPrice1) {
		VIPPrice1 = vIPPrice1;
	}
	public void setVIPPrice2(double vIPPrice2) {
		VIPPrice2 = vIPPrice2;
	}
	public void setVIPPrice3(double vIPPrice3) {
		VIPPrice3 = vIPPrice3;
	}
	
	
}
