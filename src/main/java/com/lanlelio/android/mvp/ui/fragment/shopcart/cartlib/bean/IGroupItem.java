package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean;

/**
 * A group header row (item type 1); the child rows of type T follow it in the list.
 */
public interface IGroupItem<T extends IChildItem> extends ICartItem {
}
