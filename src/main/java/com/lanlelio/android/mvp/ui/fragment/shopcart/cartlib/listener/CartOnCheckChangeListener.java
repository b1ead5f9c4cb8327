package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.CartAdapter;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.ParseHelper;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.ICartItem;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.IChildItem;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.IGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the check box changes of a CartAdapter and the actions of its rows.
 * onCheckedChanged keeps group and child rows consistent and asks for a recalculation; the other
 * hooks are for the screen (server calls, dialogs).
 */
public abstract class CartOnCheckChangeListener {
    protected RecyclerView recyclerView;
    protected CartAdapter<?> adapter;

    public CartOnCheckChangeListener(RecyclerView recyclerView, CartAdapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    /**
     * A group row (itemType 1) passes its state to all its children. A child row (itemType 2)
     * checks its group when all the group's children are checked, and unchecks it otherwise.
     */
    public void onCheckedChanged(List<ICartItem> itemDataList, int pos, boolean isChecked, int itemType) {
        if (itemDataList == null || pos < 0 || pos >= itemDataList.size()) {
            return;
        }
        itemDataList.get(pos).setChecked(isChecked);
        if (itemType == CartAdapter.TYPE_GROUP) {
            for (int i = pos + 1; i < itemDataList.size(); i++) {
                ICartItem item = itemDataList.get(i);
                if (item.getItemType() == CartAdapter.TYPE_GROUP) {
                    break;
                }
                if (item.getItemType() == CartAdapter.TYPE_CHILD) {
                    item.setChecked(isChecked);
                }
            }
        } else if (itemType == CartAdapter.TYPE_CHILD) {
            IGroupItem<IChildItem> group = ParseHelper.getGroupBean(itemDataList, pos);
            if (group != null) {
                boolean allChecked = true;
                for (ICartItem child : ParseHelper.getChildList(itemDataList, pos)) {
                    if (!child.isChecked()) {
                        allChecked = false;
                        break;
                    }
                }
                group.setChecked(allChecked);
            }
        }
        notifyAdapter();
        onCalculateChanged(itemDataList.get(pos));
    }

    /**
     * The change comes from a click inside a bound row, so the refresh is posted to run after the
     * current layout pass.
     */
    private void notifyAdapter() {
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public abstract void receiveCoupons(ArrayList<String> couponCodes);

    public abstract void modifyProductQuantity(int pos, ICartItem cartItem);

    public abstract void onMoveFavorite(int pos, ICartItem cartItem);

    public abstract void onDelSingleItem(int pos, ICartItem cartItem);

    public abstract void onCalculateChanged(ICartItem item);
}
