/*
 * Looks up the tip row's text view and close button once, when the holder is built, so binding can
 * fill them without searching the view tree; the check box id passes to CartViewHolder unchanged.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.viewholder.CartViewHolder;

/**
 * Tip row of the cart with its text and a close button.
 */
public class NormalViewHolder extends CartViewHolder {
    public ImageView imgViewClose;
    public TextView textView;

    public NormalViewHolder(View itemView, int checkBoxId) {
        super(itemView, checkBoxId);
        imgViewClose = itemView.findViewById(R.id.item_shopcart_normal_iv_close);
        textView = itemView.findViewById(R.id.item_shopcart_normal_tv);
    }
}
