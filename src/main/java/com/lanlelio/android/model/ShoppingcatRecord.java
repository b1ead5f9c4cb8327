/*
 * Snapshot of a shopping cart for checkout: grouped cart products, the products chosen for
 * settlement, group and child ids, and freight and price totals.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.List;

public class ShoppingcatRecord implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	//商品分组列表
	private List<CartProductGroup> list ;
	
	//订单根据站点分组编号
	private int groupId ;
	//订单编号
	private int childId ;
	
	//总运费
	private double totalfreight ;
	//总商品价钱
	private double totalprice ;
	//结算商品条目
	private List<CartProduct> checkedproducts;
	/**
	 * The accessors for the field named list are called CartProductGroupList; the field name
	 * itself stays list.
	 */
	public List<CartProductGroup> getCartProductGroupList() {
		return list;
	}
	public List<CartProduct> getCheckedproducts() {
		return checkedproducts;
	}
	public int getChildId() {
		return childId;
	}
	public int getGroupId() {
		return groupId;
	}
	public double getTotalfreight() {
		return totalfreight;
	}
	public double getTotalprice() {
		return totalprice;
	}
	public void setCartProductGroupList(List<CartProductGroup> list) {
		this.list = list;
	}
	public void setCheckedproducts(List<CartProduct> checkedproducts) {
		this.checkedproducts = checkedproducts;
	}
	public void setChildId(int childId) {
		this.childId = childId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	/**
	 * The totals are stored as set and never recomputed here, so whoever changes the product lists
	 * must also set matching totalfreight and totalprice.
	 */
	public void setTotalfreight(double totalfreight) {
		this.totalfreight = totalfreight;
	}
	public void setTotalprice(double totalprice) {
		this.totalprice = totalprice;
	}

}
