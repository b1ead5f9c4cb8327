/*
 * Shows recharge amounts as price chips and highlights the chip whose amount equals selectPrice.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R

import java.util.ArrayList

class RechargeAmountAdapter(data: ArrayList<Int>  = ArrayList()) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_recharge_amount, data) {

    /**
     * The selection is stored as an amount, not a position, and starts at 0. No chip is
     * highlighted until setPosChecked runs, unless the list contains 0.
     */
    private var selectPrice:Int = 0;//记录已选的充值金额

    override fun convert(holder: BaseViewHolder, price: Int){
        val tvPrice:TextView = holder.getView(R.id.item_recharge_price);
        tvPrice.text = "￥ $price"

        // Matching by value means duplicate amounts are highlighted together: with [50, 100, 100],
        // selecting 100 highlights two chips.
        if (selectPrice == price) {
            tvPrice.setTextColor(mContext.resources.getColor(R.color.color_white));
            tvPrice.setBackgroundResource(R.drawable.border_ff6e6e_corners3);
        }else{
            tvPrice.setTextColor(mContext.resources.getColor(R.color.color_999));
            tvPrice.setBackgroundResource(R.drawable.border_f5_corners3);

        }

    }

    /**
     * Takes the amount itself, not an index, then redraws every row so the previously selected
     * chip loses its highlight.
     */
    fun setPosChecked(price:Int){

        selectPrice = price;
        notifyDataSetChanged();

    }
}
