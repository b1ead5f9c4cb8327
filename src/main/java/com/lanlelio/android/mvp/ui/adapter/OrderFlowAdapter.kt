/*
 * Fills order detail rows with a label and a value. Each row has a copy button whose taps reach
 * the base adapter's child-click listener.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse.OrderInfo.OrderDetailTextInfo

/**
 * 描述：我的订单->订单流程适配器
 */
class OrderFlowAdapter(data: ArrayList<OrderDetailTextInfo>) : BaseQuickAdapter<OrderDetailTextInfo, BaseViewHolder>(R.layout.item_orderdetails_orderflow, data) {
    override fun convert(holder: BaseViewHolder, item: OrderDetailTextInfo) {
        holder.addOnClickListener(R.id.item_orderdetails_orderflow_tv_copy) // 复制
        // setVisible hides the button with INVISIBLE, so rows without IsCopy still keep the
        // button's space.
        holder.setVisible(R.id.item_orderdetails_orderflow_tv_copy, item.IsCopy)
        // Removes every full-width colon, so a label ending in "：" loses it. A null Text stays
        // null.
        holder.setText(R.id.item_orderdetails_orderflow_tv_text, item.Text?.replace("：", ""))
        holder.setText(R.id.item_orderdetails_orderflow_tv_value, item.Value)
    }
}
