/*
 * Lists refund reasons as check-box rows and keeps at most one of them selected.
 */
package com.bridara.agent.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.RefundCauseResponse

/**
 * 申请退货原因列表适配器
 */
class RefundCauseAdapter(data: List<RefundCauseResponse> = ArrayList()) : BaseQuickAdapter<RefundCauseResponse, BaseViewHolder>(R.layout.item_apply_refund, data) {

    override fun convert(holder: BaseViewHolder, item: RefundCauseResponse) {
        // Registers the check box as a child click target, so taps on it reach the adapter's
        // item-child click listener, where the owner can call setPosChecked.
        holder.addOnClickListener(R.id.item_refundcause_cb)
        holder.setText(R.id.item_refundcause_cb, item.text)
        holder.setChecked(R.id.item_refundcause_cb, item.isCheck)
    }

    /**
     * Only index pos ends up checked and every other flag is cleared, then all rows are redrawn.
     */
    fun setPosChecked(pos: Int) {
        data.forEachIndexed { index, channel ->
            channel.isCheck = index == pos
        }
        notifyDataSetChanged()
    }
}
