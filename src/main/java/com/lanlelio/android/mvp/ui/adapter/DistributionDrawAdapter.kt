/*
 * Binds withdrawal records. The numeric Status maps to a fixed label, and the business code,
 * creation time and amount are shown, with the amount prefixed by "- ".
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorDrawResponse

class DistributionDrawAdapter(data: ArrayList<DistributorDrawResponse.DrawInfo> = ArrayList()) :
        BaseQuickAdapter<DistributorDrawResponse.DrawInfo, BaseViewHolder>(R.layout.item_distribution_commission_details, data) {
    override fun convert(holder: BaseViewHolder, item: DistributorDrawResponse.DrawInfo) {
        // Statuses 0 to 3 each have a label. Any other value leaves only the "提现状态：" prefix with
        // nothing after it.
        val state = when (item.Status) {
            0 -> "提现申请"
            1 -> "成功"
            2 -> "扣除分销可用余额失败"
            3 -> "提现到Panli失败"
            else -> ""
        }
        holder.setText(R.id.item_tv_state, "提现状态：$state")
        holder.setText(R.id.item_tv_transaction, "交易号：" + item.BusinessCode)
        holder.setText(R.id.item_tv_time, item.CreateTime)
        holder.setText(R.id.item_tv_price, "- " + item.Amount)
    }
}
