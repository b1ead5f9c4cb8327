package com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.CartItemBean;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.ICartItem;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.listener.CartOnCheckChangeListener;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.viewholder.CartViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cart list of group rows (type 1) each followed by its child rows (type 2), plus tip rows
 * (type 0). An empty list shows one "other" row (the empty cart view). The subclass supplies the
 * layouts and holders of each row kind and binds their views after calling super.onBindViewHolder.
 */
public abstract class CartAdapter<VH extends CartViewHolder> extends RecyclerView.Adapter<VH> {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;
    public static final int TYPE_OTHER = 3;

    protected Context mContext;
    /**
     * Always the same list object: setNewData refills it, so holders of getData() see new rows.
     */
    protected List<CartItemBean> mDatas;
    protected CartOnCheckChangeListener onCheckChangeListener;

    public CartAdapter(Context context, List<CartItemBean> datas) {
        mContext = context;
        mDatas = new ArrayList<>();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    protected abstract int getOtherItemLayout();

    protected abstract VH getOtherViewHolder(View itemView);

    protected abstract int getNormalItemLayout();

    protected abstract VH getNormalViewHolder(View itemView);

    protected abstract int getChildItemLayout();

    protected abstract VH getChildViewHolder(View itemView);

    protected abstract int getGroupItemLayout();

    protected abstract VH getGroupViewHolder(View itemView);

    @Override
    public int getItemCount() {
        return mDatas.isEmpty() ? 1 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas.isEmpty()) {
            return TYPE_OTHER;
        }
        return mDatas.get(position).getItemType();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_GROUP:
                return getGroupViewHolder(inflater.inflate(getGroupItemLayout(), parent, false));
            case TYPE_CHILD:
                return getChildViewHolder(inflater.inflate(getChildItemLayout(), parent, false));
            case TYPE_NORMAL:
                return getNormalViewHolder(inflater.inflate(getNormalItemLayout(), parent, false));
            default:
                return getOtherViewHolder(inflater.inflate(getOtherItemLayout(), parent, false));
        }
    }

    /**
     * Binds the check box of group and child rows: it shows the item's state, and a click hands
     * the new state to the listener's onCheckedChanged with the row's item type.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        if (mDatas.isEmpty()) {
            holder.bindItem(position, null);
            return;
        }
        final CartItemBean item = mDatas.get(position);
        holder.bindItem(position, item);
        if (holder.mCheckBox != null) {
            holder.mCheckBox.setOnClickListener(null);
            holder.mCheckBox.setChecked(item.isChecked());
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = !item.isChecked();
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckedChanged(getItemList(), position, isChecked, item.getItemType());
                    } else {
                        item.setChecked(isChecked);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public List<CartItemBean> getData() {
        return mDatas;
    }

    @SuppressWarnings("unchecked")
    private List<ICartItem> getItemList() {
        return (List<ICartItem>) (List<?>) mDatas;
    }

    public void setNewData(List<CartItemBean> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnCheckChangeListener(CartOnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Checks or unchecks every group and child row.
     */
    public void checkedAll(boolean isChecked) {
        for (CartItemBean item : mDatas) {
            if (item.getItemType() == TYPE_GROUP || item.getItemType() == TYPE_CHILD) {
                item.setChecked(isChecked);
            }
        }
        notifyShopCartDataChanged();
    }

    /**
     * Removes the checked child rows, then every group row left without children.
     */
    public void removeChecked() {
        Iterator<CartItemBean> iterator = mDatas.iterator();
        while (iterator.hasNext()) {
            CartItemBean item = iterator.next();
            if (item.getItemType() == TYPE_CHILD && item.isChecked()) {
                iterator.remove();
            }
        }
        removeEmptyGroups();
        notifyShopCartDataChanged();
    }

    /**
     * Removes the child row at position; its group goes too when it was the group's last child.
     */
    public void removeChild(int position) {
        if (position < 0 || position >= mDatas.size() || mDatas.get(position).getItemType() != TYPE_CHILD) {
            return;
        }
        mDatas.remove(position);
        removeEmptyGroups();
        notifyShopCartDataChanged();
    }

    private void removeEmptyGroups() {
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            if (mDatas.get(i).getItemType() == TYPE_GROUP) {
                boolean hasChild = i + 1 < mDatas.size() && mDatas.get(i + 1).getItemType() == TYPE_CHILD;
                if (!hasChild) {
                    mDatas.remove(i);
                }
            }
        }
    }

    /**
     * Redraws the list and lets the listener recalculate its totals.
     */
    public void notifyShopCartDataChanged() {
        notifyDataSetChanged();
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCalculateChanged(null);
        }
    }
}
