package com.lanlelio.android.ui.shoppingcart;

import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartListResponse;
import com.lanlelio.android.mvp.ui.fragment.shopcart.ShopCarFragment;

/**
 * The main tabs' "Shopping cart" tab: the current app's cart page, which tells the screen holding
 * it (a {@link ShoppingCartCallback}) how many products the cart holds each time it loads.
 */
public class ShoppingCartFragment extends ShopCarFragment {

	public interface ShoppingCartCallback {
		void setCartCount(int cartCount);

		void selectHomeTab();
	}

	/** The callback under its other name. */
	public interface ShoppingCartListener extends ShoppingCartCallback {
	}

	@Override
	public void updateShopCartListUi(ShopCartListResponse data) {
		super.updateShopCartListUi(data);
		if (getActivity() instanceof ShoppingCartCallback && data.getShoppingcarts() != null) {
			((ShoppingCartCallback) getActivity()).setCartCount(data.getShoppingcarts().getProductCount());
		}
	}
}
