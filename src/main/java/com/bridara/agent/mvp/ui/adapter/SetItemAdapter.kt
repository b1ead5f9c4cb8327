/*
 * Builds a settings list from four kinds of row. The type number of each item picks one of the
 * layouts registered in init, and convert fills that layout using the same number. Text, header
 * and icon rows bind text from the item. Icon rows also switch visibility between the icon, the
 * remark and a status view.
 */
package com.bridara.agent.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SetItemResponse

class SetItemAdapter(data: MutableList<SetItemResponse> = ArrayList()) : BaseMultiItemQuickAdapter<SetItemResponse, BaseViewHolder>(data) {

    /**
     * Type 0 is a text row with a remark, 1 a line, 2 a header and 3 an icon row; the numbers here
     * must match the when branches in convert.
     */
    init {
        addItemType(0, R.layout.item_set_text)
        addItemType(1, R.layout.item_set_line)
        addItemType(2, R.layout.item_set_head)
        addItemType(3, R.layout.item_set_icontext)
    }

    override fun convert(holder: BaseViewHolder, item: SetItemResponse) {
        when (holder.itemViewType) {
            0 -> {
                holder.setText(R.id.item_set_tv_text, item.text)
                holder.setText(R.id.item_set_tv_remark, item.remark)
            }
            // Line rows carry no item data, so nothing is bound.
            1 -> {

            }
            2 -> {
                holder.setText(R.id.item_set_tv_text, item.text)
            }
            // Icon rows expose the status view as a child click target.
            3 -> {
                holder.addOnClickListener(R.id.item_set_tv_isstatus)
                holder.setText(R.id.item_set_tv_remark, item.remark)
                holder.setText(R.id.item_set_tv_text, item.text)
                holder.setImageResource(R.id.item_set_iv_icon, item.iconRes)
                // An iconRes of 0 hides the icon and frees its space; any other value shows it.
                if (item.iconRes != 0) {
                    (holder.getView(R.id.item_set_iv_icon) as ImageView).visibility = View.VISIBLE
                } else {
                    (holder.getView(R.id.item_set_iv_icon) as ImageView).visibility = View.GONE
                }
                // When isStaus is true the remark shows and the status view hides; when it is
                // false they swap, so exactly one of the two is visible.
                if (item.isStaus) {
                    (holder.getView(R.id.item_set_tv_isstatus) as TextView).visibility = View.GONE
                    (holder.getView(R.id.item_set_tv_remark) as TextView).visibility = View.VISIBLE
                } else {
                    (holder.getView(R.id.item_set_tv_isstatus) as TextView).visibility = View.VISIBLE
                    (holder.getView(R.id.item_set_tv_remark) as TextView).visibility = View.GONE
                }
            }
        }
    }
}
