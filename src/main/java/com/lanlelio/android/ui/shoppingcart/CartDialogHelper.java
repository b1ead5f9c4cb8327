/*
 * Shows a two-item list dialog titled with the product name, and the tapped index picks the
 * action. Item 0 starts the product detail activity with the line's URL; any other index passes
 * the line back to the listener. One shared instance serves all callers, and each call builds a
 * new dialog on the given activity.
 */
package com.lanlelio.android.ui.shoppingcart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanlelio.android.R;
import com.lanlelio.android.model.CartProduct;
import com.lanlelio.android.ui.common.CartProductDetailActivity;

/**
 * What a tapped cart line offers: its product's page (the product page over the cart) or its
 * removal from the cart, which the listener carries out.
 */
public class CartDialogHelper {

    public interface OnCartActionListener {
        void onDeleteCartProduct(CartProduct cartProduct);
    }

    /**
     * Has no fields, so sharing it across screens carries no state between calls.
     */
    private static final CartDialogHelper INSTANCE = new CartDialogHelper();

    public static CartDialogHelper getInstance() {
        return INSTANCE;
    }

    public void handleCartProduct(final Activity activity, final CartProduct cartProduct,
            final OnCartActionListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(cartProduct.getProductName())
                .setItems(new String[]{activity.getString(R.string.shoppingcart_detail),
                        activity.getString(R.string.shoppingcart_delete)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indices follow the items array order: 0 is the detail string, 1 the
                        // delete string.
                        if (which == 0) {
                            Intent intent = new Intent(activity, CartProductDetailActivity.class);
                            // The URL travels as the "ProductUrl" string extra.
                            intent.putExtra("ProductUrl", cartProduct.getProductUrl());
                            activity.startActivity(intent);
                        } else {
                            // Removal is left entirely to the listener; nothing here touches the
                            // cart.
                            listener.onDeleteCartProduct(cartProduct);
                        }
                    }
                })
                .show();
    }
}
