/*
 * Holds the empty-cart row's go-shopping button view.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart.viewholder;

import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.viewholder.CartViewHolder;

/**
 * Empty cart row with its "go shopping" button.
 */
public class OtherViewHolder extends CartViewHolder {
    public TextView tvGoToShopping;

    public OtherViewHolder(View itemView) {
        // -1 tells CartViewHolder the row has no check box, so mCheckBox stays null for this row.
        super(itemView, -1);
        tvGoToShopping = itemView.findViewById(R.id.item_shopcart_empty_tv_go_shopping);
    }
}
