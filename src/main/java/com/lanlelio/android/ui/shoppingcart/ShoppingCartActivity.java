/*
 * Shows the shopping cart screen as the view of a ShoppingCartPresenter. onCreate builds the
 * presenter and installs the content view it supplies, and onResume asks it to refresh. The
 * presenter calls back to report load results and to pass cart-item actions on to
 * CartDialogHelper.
 */
package com.lanlelio.android.ui.shoppingcart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.model.CartProduct;
import com.lanlelio.android.util.UiUtils;

public class ShoppingCartActivity extends BaseActivity implements
        ShoppingCartPresenter.ShoppingCartView {
    private ShoppingCartPresenter presenter;

    private void hideErrorView(Activity activity) {
        activity.findViewById(R.id.base_empty).setVisibility(View.GONE);
    }

    @Override
    public void onCartProductAction(CartProduct cartProduct,
            CartDialogHelper.OnCartActionListener cartActionListener) {
        CartDialogHelper.getInstance().handleCartProduct(this, cartProduct, cartActionListener);
    }

    @Override
    public void onLoadFinished(boolean success) {
        // A failed load shows the network error message; a successful one hides the base_empty
        // view that an earlier failure may have left visible.
        if (!success) {
            showError(getString(R.string.netConnectError));
        } else {
            hideErrorView(this);
        }
    }

    @Override
    public void showLoading() {
        UiUtils.openMainTab(this, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before setContentLayout, because its content view is installed
        // on the next line; onResume also relies on it being non-null.
        presenter = new ShoppingCartPresenter(this, this, this, null);
        setContentLayout(presenter.getContentView(), true);
        setTitleText(getString(R.string.shoppingcart_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, including the first one after onCreate, reloads the cart
        // whenever the user returns to this screen.
        presenter.refresh();
    }
}
