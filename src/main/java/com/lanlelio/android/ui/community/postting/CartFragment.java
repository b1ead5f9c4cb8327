/*
 * Reuses the picker tab's request and tap handling but reads the answer's list as cart products
 * and binds their thumbnail, name and price string.
 */
package com.lanlelio.android.ui.community.postting;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lanlelio.android.model.CartProduct;
import com.lanlelio.android.util.JsonUtils;

import java.util.List;

/** The product picker's tab of the user's cart (argument "type" "Cart"). */
public class CartFragment extends ProductListFragment {

	@Override
	protected List<Object> parse(String json) {
		return JsonUtils.fromJson(json, new TypeToken<List<CartProduct>>() {
		}.getType());
	}

	@Override
	protected void bindProduct(View row, Object product) {
		// Every item comes from parse above, so each one is a CartProduct.
		CartProduct cart = (CartProduct) product;
		showProduct(row, cart.getThumbnail(), cart.getProductName(), cart.getPriceStr());
	}
}
