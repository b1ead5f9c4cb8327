/*
 * Binds each order-process entry to a timeline row that shows its remark and creation time. The
 * row at layout position 0 gets the highlight colour on both texts, and every other row is grey.
 * The connecting line is hidden only on the row whose position equals the last index of data.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse

class LanleLioOrderProcessesAdapter(data:List<MyOrderDetailsResponse.OrderInfo.LanlelioProcesse>): BaseQuickAdapter<MyOrderDetailsResponse.OrderInfo.LanlelioProcesse, BaseViewHolder>(R.layout.item_lanlelio_order_processes,data){

    override fun convert(holder: BaseViewHolder, item: MyOrderDetailsResponse.OrderInfo.LanlelioProcesse) {
        // Both branches set both text colours, because a recycled holder would otherwise keep the
        // colour of the row it showed before.
        if(holder.layoutPosition == 0){
            holder.setTextColor(R.id.item_lanlelio_processes_tv_text,mContext.resources.getColor(R.color.color_FF6E6E))
            holder.setTextColor(R.id.item_lanlelio_processes_tv_date,mContext.resources.getColor(R.color.color_FF6E6E))
        }else{
            holder.setTextColor(R.id.item_lanlelio_processes_tv_text,mContext.resources.getColor(R.color.color_808080))
            holder.setTextColor(R.id.item_lanlelio_processes_tv_date,mContext.resources.getColor(R.color.color_808080))
        }
        holder.setText(R.id.item_lanlelio_processes_tv_text,item.Remark)
        holder.setText(R.id.item_lanlelio_processes_tv_date,item.CreateTime)
        holder.setVisible(R.id.item_lanlelio_processes_view_line, holder.layoutPosition != data.size -1)
    }
}
