/*
 * Shows a shipment's tracking steps as a timeline. The row at layout position 0 is drawn in the
 * highlight color and the others in gray, and every row except the last shows its connecting line.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsTrackingResponse

class LogisticsTrackingAdapter(data: List<LogisticsTrackingResponse.LogisticsProcesse>) : BaseQuickAdapter<LogisticsTrackingResponse.LogisticsProcesse, BaseViewHolder>(R.layout.item_lanlelio_order_processes, data) {
    override fun convert(holder: BaseViewHolder, item: LogisticsTrackingResponse.LogisticsProcesse) {
        // Both branches set colors, so a recycled holder that moves away from position 0 loses the
        // highlight.
        if(holder.layoutPosition == 0){
            holder
                    .setTextColor(R.id.item_lanlelio_processes_tv_text, mContext.resources.getColor(R.color.color_FF6E6E))
                    .setTextColor(R.id.item_lanlelio_processes_tv_date, mContext.resources.getColor(R.color.color_FF6E6E))
        }else{
            holder
                    .setTextColor(R.id.item_lanlelio_processes_tv_text, mContext.resources.getColor(R.color.color_808080))
                    .setTextColor(R.id.item_lanlelio_processes_tv_date, mContext.resources.getColor(R.color.color_808080))
        }
        holder
                .setText(R.id.item_lanlelio_processes_tv_text,item.statusDescription)
                .setText(R.id.item_lanlelio_processes_tv_date,item.addTime)
                .setVisible(R.id.item_lanlelio_processes_view_line, holder.layoutPosition!=data.size-1)
    }
}
