package com.lanlelio.android.mvp.ui.fragment.shopcart.bean;

import android.os.Parcelable;

import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.CartAdapter;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.CartItemBean;

/**
 * A tip row of the cart list (item type 0) telling how many goods got cheaper; the user can
 * close it.
 */
public class NormalBean extends CartItemBean implements Parcelable {
    private int markdownNumber;

    public NormalBean() {
        setItemType(CartAdapter.TYPE_NORMAL);
    }

    public int getMarkdownNumber() {
        return markdownNumber;
    }

    public void setMarkdownNumber(int markdownNumber) {
        this.markdownNumber = markdownNumber;
    }
}
