/*
 * Finds the goods row's views once and wires its minus and plus buttons to changeAmount. A click
 * edits the bound GoodsBean in place, updates the shown number and reports the row through
 * onNeedCalculate, which a subclass supplies. The holder acts on mItem and mPosition, which
 * CartViewHolder.bindItem refreshes on each bind, so a recycled holder works on whatever row it
 * shows now.
 */
package com.lanlelio.android.mvp.ui.fragment.shopcart.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.mvp.ui.fragment.shopcart.bean.GoodsBean;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.bean.ICartItem;
import com.lanlelio.android.mvp.ui.fragment.shopcart.cartlib.viewholder.CartViewHolder;
import com.lanlelio.android.swipereveallayout.SwipeRevealLayout;

/**
 * Goods row of the cart. The row slides open to show delete and move-to-favourites. The minus and
 * plus buttons change the quantity (never below 1) and then call onNeedCalculate with the row.
 */
public abstract class ShopCartChildViewHolder extends CartViewHolder {
    public SwipeRevealLayout swipeRevealLayout;
    public View view;
    public TextView tvTitle;
    public TextView textViewPrice;
    public TextView textViewNum;
    public TextView tvSkuPropertiesText;
    public TextView tvReMark;
    public ImageView ivImg;
    public LinearLayout llMain;
    public TextView tvDel;
    public TextView tvCollect;
    public TextView tvMinus;
    public TextView tvPlus;

    public ShopCartChildViewHolder(View itemView, int checkBoxId) {
        super(itemView, checkBoxId);
        swipeRevealLayout = itemView.findViewById(R.id.item_shopcart_child_swipe);
        view = itemView.findViewById(R.id.item_shopcart_child_view);
        tvTitle = itemView.findViewById(R.id.item_shopcart_child_tv_title);
        textViewPrice = itemView.findViewById(R.id.item_shopcart_child_tv_price);
        textViewNum = itemView.findViewById(R.id.item_shopcart_child_tv_num);
        tvSkuPropertiesText = itemView.findViewById(R.id.item_shopcart_child_tv_sku);
        tvReMark = itemView.findViewById(R.id.item_shopcart_child_tv_remark);
        ivImg = itemView.findViewById(R.id.item_shopcart_child_iv_img);
        llMain = itemView.findViewById(R.id.item_shopcart_child_ll_main);
        tvDel = itemView.findViewById(R.id.item_shopcart_child_tv_del);
        tvCollect = itemView.findViewById(R.id.item_shopcart_child_tv_collect);
        tvMinus = itemView.findViewById(R.id.item_shopcart_child_tv_minus);
        tvPlus = itemView.findViewById(R.id.item_shopcart_child_tv_plus);
        // The listeners are set once, not per bind; they stay correct for recycled holders because
        // changeAmount reads the row from mItem when clicked.
        tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAmount(-1);
            }
        });
        tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAmount(1);
            }
        });
    }

    /**
     * With amount 1, delta -1 gives 0, so the click is ignored and nothing is reported; delta +1
     * gives 2, which is stored, shown and reported.
     */
    private void changeAmount(int delta) {
        // Covers rows that are not GoodsBean and a holder not yet bound, whose mItem is null.
        if (!(mItem instanceof GoodsBean)) {
            return;
        }
        GoodsBean goodsBean = (GoodsBean) mItem;
        int amount = goodsBean.getGoods_amount() + delta;
        if (amount < 1) {
            return;
        }
        // The bean changes before onNeedCalculate runs, so the receiver sees the new amount; the
        // number view is set here rather than through a rebind.
        goodsBean.setGoods_amount(amount);
        textViewNum.setText(String.valueOf(amount));
        onNeedCalculate(mPosition, goodsBean);
    }

    /**
     * The row's quantity changed; the adapter passes it on so the screen can save it and
     * recalculate.
     */
    public abstract void onNeedCalculate(int pos, ICartItem cartItemBean);
}
