/*
 * Renders an order's process entries as a vertical timeline. Each row shows a remark and a time,
 * the first row is coloured differently from the rest, and the connecting line is hidden on the
 * last row so the timeline ends cleanly.
 */
package com.bridara.agent.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse

/**
 * 订单历程适配器
 */
class LanleLioOrderProcessesAdapter(data: MutableList<MyOrderDetailsResponse.OrderInfo.LanlelioProcesse>) : BaseQuickAdapter<MyOrderDetailsResponse.OrderInfo.LanlelioProcesse, BaseViewHolder>(R.layout.item_lanlelio_order_processes, data) {

    override fun convert(holder: BaseViewHolder, item: MyOrderDetailsResponse.OrderInfo.LanlelioProcesse) {
        // Position 0 gets the highlight colour and every later row the grey one; both branches set
        // colours because a recycled holder would otherwise keep the previous row's colours.
        if (holder.layoutPosition == 0){
            holder.setTextColor(R.id.item_lanlelio_processes_tv_text,mContext.resources.getColor(R.color.color_FF6E6E))
            holder.setTextColor(R.id.item_lanlelio_processes_tv_date,mContext.resources.getColor(R.color.color_FF6E6E))
        }else{
            holder.setTextColor(R.id.item_lanlelio_processes_tv_text,mContext.resources.getColor(R.color.color_808080))
            holder.setTextColor(R.id.item_lanlelio_processes_tv_date,mContext.resources.getColor(R.color.color_808080))
        }
        holder.setText(R.id.item_lanlelio_processes_tv_text,item.remark)
        holder.setText(R.id.item_lanlelio_processes_tv_date,item.createTime)
        // The line shows on every row but the last; with three entries, positions 0 and 1 show it
        // and position 2 hides it.
        holder.setVisible(R.id.item_lanlelio_processes_view_line,holder.layoutPosition != data.size-1)
    }

}
