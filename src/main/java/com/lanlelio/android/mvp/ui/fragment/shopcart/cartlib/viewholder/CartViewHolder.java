package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.viewholder;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.ICartItem;

/**
 * Holder of one cart row. checkBoxId is the id of the row's check box, or -1 for a row without
 * one (mCheckBox is then null). CartAdapter keeps mItem and mPosition up to date on every bind.
 */
public class CartViewHolder extends RecyclerView.ViewHolder {
    public CheckBox mCheckBox;
    protected ICartItem mItem;
    protected int mPosition;

    public CartViewHolder(View itemView, int checkBoxId) {
        super(itemView);
        if (checkBoxId != -1) {
            mCheckBox = itemView.findViewById(checkBoxId);
        }
    }

    /**
     * Called by CartAdapter before its subclass binds the row's views.
     */
    public void bindItem(int position, ICartItem item) {
        mPosition = position;
        mItem = item;
    }
}
