/*
 * Pairs a list of DeliveyAddress entries with the id of the default address. Unlike the entries it
 * holds, this wrapper is not Serializable.
 */
package com.lanlelio.android.model;

import java.util.ArrayList;

public class DeliveyAddressResponse {
	/**
	 * 0 when never set, as for any int field.
	 */
	private int defaultDeliveryAddressId;
	private ArrayList<DeliveyAddress> deliveryAddressList;

	public int getDefaultDeliveryAddressId() {
		return defaultDeliveryAddressId;
	}

	public ArrayList<DeliveyAddress> getDeliveryAddressList() {
		return deliveryAddressList;
	}

	public void setDefaultDeliveryAddressId(int defaultDeliveryAddressId) {
		this.defaultDeliveryAddressId = defaultDeliveryAddressId;
	}

	public void setDeliveryAddressList(
			ArrayList<DeliveyAddress> deliveryAddressList) {
		this.deliveryAddressList = deliveryAddressList;
	}
}
