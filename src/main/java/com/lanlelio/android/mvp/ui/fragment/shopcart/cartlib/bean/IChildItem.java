package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean;

/**
 * A row that belongs to the group row above it (item type 2).
 */
public interface IChildItem extends ICartItem {
}
