/*
 * Request bean carrying a list of cart item ids and three flags, kept as plain mutable state
 * behind getters and setters.
 */
package com.lanlelio.android.mvp.model.bean.requestbean;

import java.util.List;

public class ShopCartIdsRequest {
    private boolean IsAll = false;
    private List<String> CartIds;
    /**
     * 是否显示勾选
     */
    private boolean IsChecked=false;
    /**
     * 只计算选中的价格
     */
    private boolean OnlyCalcCheckedItem = true;

    /**
     * Leaves CartIds null while the flags keep their declared defaults: IsAll false, IsChecked
     * false, OnlyCalcCheckedItem true.
     */
    public ShopCartIdsRequest(){}
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in the
     * request.
     */
    public ShopCartIdsRequest(List<String> cartIds) {
        CartIds = cartIds;
    }

    public boolean isChecked() {
        return IsChecked;
    }

    public void setChecked(boolean checked) {
        IsChecked = checked;
    }

    public boolean isOnlyCalcCheckedItem() {
        return OnlyCalcCheckedItem;
    }

    public void setOnlyCalcCheckedItem(boolean onlyCalcCheckedItem) {
        OnlyCalcCheckedItem = onlyCalcCheckedItem;
    }

    public boolean isAll() {
        return IsAll;
    }

    public void setAll(boolean all) {
        IsAll = all;
    }

    public List<String> getCartIds() {
        return CartIds;
    }

    public void setCartIds(List<String> cartIds) {
        CartIds = cartIds;
    }
}
