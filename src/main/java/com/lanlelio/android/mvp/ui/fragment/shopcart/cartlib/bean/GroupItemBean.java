package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean;

/**
 * A group header row; its children are the child rows after it up to the next group.
 */
public class GroupItemBean extends CartItemBean implements IGroupItem<IChildItem> {
}
