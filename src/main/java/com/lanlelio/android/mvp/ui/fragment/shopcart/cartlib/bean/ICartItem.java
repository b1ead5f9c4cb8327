package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean;

/**
 * One row of the cart list. The item type picks the row kind (see CartAdapter: 0 tip, 1 group,
 * 2 child); the id is the server's cart id of a child row.
 */
public interface ICartItem {

    int getItemType();

    void setItemType(int itemType);

    String getItemId();

    void setItemId(String itemId);

    boolean isChecked();

    void setChecked(boolean checked);
}
