/*
 * Finds the shop header's three text views once, when the holder is built, leaving their text to
 * the binding code; CartViewHolder looks up the header's check box unless the id passed is -1.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart.viewholder;

import android.view.View;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.viewholder.CartViewHolder;

/**
 * Shop header row of the cart: coupon tag, shop name and domestic freight.
 */
public class ShopCartGroupViewHolder extends CartViewHolder {
    public TextView tvCouponTag;
    public TextView tvShopName;
    public TextView tvFreight;

    public ShopCartGroupViewHolder(View itemView, int checkBoxId) {
        super(itemView, checkBoxId);
        tvCouponTag = itemView.findViewById(R.id.item_shopcart_group_tv_coupon_tag);
        tvShopName = itemView.findViewById(R.id.item_shopcart_group_tv_shop_name);
        tvFreight = itemView.findViewById(R.id.item_shopcart_group_tv_freight);
    }
}
