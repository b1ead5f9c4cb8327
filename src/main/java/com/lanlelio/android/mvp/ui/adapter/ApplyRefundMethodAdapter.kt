/*
 * Adapter for the list of refund channels, kept to a single choice by setPosChecked.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse

/*
 *@描述 申请退款 充值渠道（方式）列表 adapter
 */
class ApplyRefundMethodAdapter(data: ArrayList<TopUpChannelListResponse.Channel> = arrayListOf()) :
    BaseQuickAdapter<TopUpChannelListResponse.Channel, BaseViewHolder>(R.layout.item_apply_refund, data) {

    /**
     * Marks only the channel at pos as checked and clears all the others; a pos outside the list
     * clears every item. The whole list is then redrawn.
     */
    fun setPosChecked(pos: Int){
        data.forEachIndexed { index,channel ->
            channel.isCheck = index == pos
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: TopUpChannelListResponse.Channel) {

    }
}
