package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean;

import android.os.Parcel;

/**
 * A child row; groupId tells which group (e.g. the seller's index) it belongs to.
 */
public class ChildItemBean extends CartItemBean implements IChildItem {
    private int groupId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(groupId);
    }
}
