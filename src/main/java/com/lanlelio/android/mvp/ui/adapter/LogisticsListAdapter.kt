/*
 * Lists logistics companies for a single choice, where the selected company shows its check icon
 * and a highlight color. setPosSelect updates the flags and refreshes the list, and convert
 * renders them.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.LogisticsResponse

class LogisticsListAdapter(data: ArrayList<LogisticsResponse.LogisticsCompanyInfo> = ArrayList()) : BaseQuickAdapter<LogisticsResponse.LogisticsCompanyInfo, BaseViewHolder>(R.layout.item_logistics, data) {
    override fun convert(holder: BaseViewHolder, item: LogisticsResponse.LogisticsCompanyInfo?) {
        // A null item skips binding, leaving the holder's views as they were.
        item?.let {
            holder
                    .setText(R.id.item_logistics_tv, item.companyName)
                    .setVisible(R.id.item_logistics_iv, item.isSelect)
            if (item.isSelect) {
                holder.setTextColor(R.id.item_logistics_tv, mContext.resources.getColor(R.color.color_FF6E6E))
            } else {
                holder.setTextColor(R.id.item_logistics_tv, mContext.resources.getColor(R.color.color_darknight_text))
            }
        }
    }

    fun setPosSelect(p: Int) {
        // Only index p stays selected. For example, p = 1 among three companies selects the second
        // one, and an out-of-range p clears all selections.
        data.forEachIndexed { index, AddressInfo -> AddressInfo.isSelect = (p == index) }
        notifyDataSetChanged()
    }
}
