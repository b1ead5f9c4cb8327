/*
 * Stores the type, id and checked state that every cart row shares; the Parcelable subclasses call
 * super.writeToParcel first and then append their own fields, as ChildItemBean does with groupId.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every cart row: type, id and checked state. It writes these three to a Parcel for its
 * Parcelable subclasses.
 */
public class CartItemBean implements ICartItem, Parcelable {
    private int itemType;
    private String itemId;
    private boolean checked;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    @Override
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as type, id, checked, with checked as one byte, 1 or 0; anything that
        // reads the Parcel back must take them in this order.
        dest.writeInt(itemType);
        dest.writeString(itemId);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
