/*
 * Reuses ProductActivity's product screen as a dialog-styled cart view: after the parent builds
 * the screen, it applies a dialog animation, shows the cart area and hides the buy, go-to-cart and
 * express-company views.
 */
package com.lanlelio.android.ui.common;

import android.os.Bundle;
import android.view.View;

import com.lanlelio.android.R;

public class CartProductDetailActivity extends ProductActivity {

    @Override
    public void finish() {
        super.finish();
        findViewById(R.id.product_detial_shoppingcart).setVisibility(View.INVISIBLE);
        // Placed after super.finish() so that this exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.photo_dialog_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.Dialog_Product_Activity);
        findViewById(R.id.product_detial_shoppingcart).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_product_btn).setVisibility(View.GONE);
        findViewById(R.id.product_detail_btn_gocart).setVisibility(View.GONE);
        expressCompanyLayout.setVisibility(View.GONE);

    }
}
