/*
 * Describes one tuan entry by name, int group type and int id, together with its list of
 * TuanProductModel items.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyBaoTuanModel implements Serializable {

 
	private String GroupName;
	private int GroupType;
	private ArrayList<TuanProductModel> Products;
	private int TuanId;
	public String getGroupName() {
		return GroupName;
	}
	public int getGroupType() {
		return GroupType;
	}
	public ArrayList<TuanProductModel> getProducts() {
		return Products;
	}
	public int getTuanId() {
		return TuanId;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public void setGroupType(int groupType) {
		GroupType = groupType;
	}
	/**
	 * Stores the given ArrayList itself, so later changes to it show through getProducts.
	 */
	public void setProducts(ArrayList<TuanProductModel> products) {
		Products = products;
	}
	public void setTuanId(int tuanId) {
		TuanId = tuanId;
	}
	
	
	
	
	
}
