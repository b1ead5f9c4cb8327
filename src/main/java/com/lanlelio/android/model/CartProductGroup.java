/*
 * Wraps a list of CartProduct lines and derives group state from it. The group counts as checked
 * only when every line is checked, and checking or unchecking it applies to all lines.
 * getGroupPrice totals the checked lines plus an extra amount from OrderStatusFormatter, and the
 * shop name comes from the first line.
 */
package com.lanlelio.android.model;

import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.OrderStatusFormatter;

import java.io.Serializable;
import java.util.ArrayList;

public class CartProductGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	public void changeChecked() {
		// Acts on the whole list: with 2 of 3 lines checked, isChecked is false, so all three
		// become checked; with all checked, all become unchecked.
		setChecked(!isChecked());
	}

	public ArrayList<CartProduct> getCartProductList() {
		return CartProductList;
	}

	public double getGroupPrice() {
		ArrayList<CartProduct> cartList = getCartProductList();
		double totalPrice = 0;
		// An empty list yields 0 without calling getGroupExtraPrice; the list must be set
		// beforehand, since its size is read unconditionally.
		if (cartList.size() > 0) {
			for (CartProduct itemPro : cartList) {
				if (itemPro.isChecked()) {
					totalPrice += itemPro.getFinalPrice();
				}

			}
			totalPrice += OrderStatusFormatter.getGroupExtraPrice(cartList);

		}
		groupPrice = totalPrice;
		return groupPrice;
	}

	public String getShopName() {

		if (ListUtils.isEmpty(getCartProductList())) {
			return null;
		} else {
			return getCartProductList().get(0).getShopName();
		}
	}

	public boolean isChecked() {
		// Returns true for an empty list, because no line fails the test.
		for (CartProduct itemPro : CartProductList) {
			if (!itemPro.isChecked())
				return false;

		}
		return true;
	}

	public void setCartProductList(ArrayList<CartProduct> cartProductList) {
		CartProductList = cartProductList;
	}

	public void setChecked(boolean check) {
		for (CartProduct itemPro : CartProductList) {
			itemPro.setChecked(check);
		}

	}

	public void setGroupPrice(double groupPrice) {
		this.groupPrice = groupPrice;
	}

	private ArrayList<CartProduct> CartProductList;
	private double groupPrice;

}
