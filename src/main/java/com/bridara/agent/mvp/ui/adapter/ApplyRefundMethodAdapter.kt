/*
 * Adapter that lists top-up channel entries and keeps at most one of them flagged as checked.
 */
package com.bridara.agent.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse

class ApplyRefundMethodAdapter(data: ArrayList<TopUpChannelListResponse.Channel> = ArrayList()) :
        BaseQuickAdapter<TopUpChannelListResponse.Channel, BaseViewHolder>(R.layout.item_apply_refund, data) {

    override fun convert(holder: BaseViewHolder, item: TopUpChannelListResponse.Channel) {

    }

    /**
     * Sets isCheck true only at index pos and false everywhere else, then redraws every row; e.g.
     * pos 2 over three items gives false, false, true, and a pos outside the list clears all of
     * them.
     */
    fun setPosChecked(pos: Int) {
        data.forEachIndexed { index, channel ->
            channel.isCheck = index == pos
        }
        notifyDataSetChanged()
    }
}
