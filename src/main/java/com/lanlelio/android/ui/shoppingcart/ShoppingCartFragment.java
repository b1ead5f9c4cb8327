package com.lanlelio.android.ui.shoppingcart;

import com.lanlelio.android.mvp.model.bean.responsebean.ShopCartListResponse;
import com.lanlelio.android.mvp.ui.fragment.shopcart.ShopCarFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The main tabs' "Shopping cart" tab: the current app's cart page, which tells the screen holding
 * it (a {@link ShoppingCartCallback}) how many products the cart holds each time it loads. The tab
 * host takes its view away while another tab shows and makes it again on return, so it leaves the
 * event bus with its view (the page joins the bus each time its view is made).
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

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
