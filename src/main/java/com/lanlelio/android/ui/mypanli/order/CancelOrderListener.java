/*
 * Links a confirm dialog to the detail screen: confirming calls the screen's deleteProduct, and
 * cancelling does nothing and leaves the product as it is.
 */
package com.lanlelio.android.ui.mypanli.order;

import com.lanlelio.android.util.DialogUtils;

/** The product delete confirmation: confirming deletes the product. */
class CancelOrderListener implements DialogUtils.DialogListener {
    private final OrderDetailActivity screen;

    CancelOrderListener(OrderDetailActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onConfirmClick() {
        screen.deleteProduct();
    }

    @Override
    public void onCancleClick() {
    }
}
