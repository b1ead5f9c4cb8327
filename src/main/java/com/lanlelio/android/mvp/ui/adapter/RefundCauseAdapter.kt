/*
 * Shows refund causes as checkbox rows whose taps go to the adapter's child-click listener, with
 * the selection held in each cause's isCheck flag.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.RefundCauseResponse

/**
 * Summary: 退货原因
 */
class RefundCauseAdapter(data: List<RefundCauseResponse> = arrayListOf()) : BaseQuickAdapter<RefundCauseResponse, BaseViewHolder>(R.layout.item_apply_refund, data) {
    override fun convert(holder: BaseViewHolder, item: RefundCauseResponse) {
        holder.addOnClickListener(R.id.item_refundcause_cb)
        holder.setText(R.id.item_refundcause_cb, item.text)
        holder.setChecked(R.id.item_refundcause_cb, item.isCheck)
    }

    /**
     * Single selection: only the cause at pos stays checked, and the full redraw makes every
     * checkbox match its flag.
     */
    fun setPosChecked(pos: Int) {
        this.data.forEachIndexed({ index, refundCause ->
            refundCause.isCheck = index == pos
        })
        notifyDataSetChanged()
    }
}
