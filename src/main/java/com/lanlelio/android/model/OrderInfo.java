/*
 * Describes one order by id, creation date and Product list. It also holds three int fields, flag,
 * index and position, that are stored with no meaning attached here.
 */
package com.lanlelio.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderInfo implements Serializable {

	private static final long serialVersionUID = -6753353219735326785L;

	/**
	 * DateCreated and OrderId are public, so code can change them without going through the
	 * setters.
	 */
	public Date DateCreated;
	public String OrderId;
	private ArrayList<Product> Products;

	private int flag;
	private int index;
	private int position;

	public Date getDateCreated() {
		return DateCreated;
	}

	public int getFlag() {
		return flag;
	}

	public int getIndex() {
		return index;
	}

	public String getOrderId() {
		return OrderId;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Returns the stored ArrayList itself, typed as List, so edits made through it change this
	 * order.
	 */
	public List<Product> getProducts() {
		return Products;
	}

	public void setDateCreated(Date dateCreated) {
		DateCreated = dateCreated;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setProducts(ArrayList<Product> products) {
		Products = products;
	}

}
