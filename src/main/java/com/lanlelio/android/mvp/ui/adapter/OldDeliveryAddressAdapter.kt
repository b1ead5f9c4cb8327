/*
 * Shows address strings, and taps on each address text reach the base adapter's child-click
 * listener.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R

class OldDeliveryAddressAdapter @JvmOverloads constructor(data: List<String> = ArrayList<String>()) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_old_delivery_address, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // setGone(id, false) hides item_view. So it is gone on the row at adapter position 0 and
        // visible on every later row.
        if (holder.adapterPosition == 0) {
            holder.setGone(R.id.item_view, false)
        } else {
            holder.setGone(R.id.item_view, true)
        }
        holder.setText(R.id.item_address_tv, item)
        holder.addOnClickListener(R.id.item_address_tv)//将地址的id添加进去，设置单机事件
    }


}
