/*
 * Binds top-up channels to rows showing icon, checked state, name and description, and keeps
 * single selection in each channel's isCheck flag.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse

class RechargeMethodAdapter(data: ArrayList<TopUpChannelListResponse.Channel> = arrayListOf()) : BaseQuickAdapter<TopUpChannelListResponse.Channel, BaseViewHolder>(R.layout.item_topup_method, data) {

    override fun convert(holder: BaseViewHolder, item: TopUpChannelListResponse.Channel) {
        holder.setImageResource(R.id.item_topupmethod_iv, item.iconRes)
        holder.setChecked(R.id.item_topupmethod_cb, item.isCheck)
        holder.setText(R.id.item_topupmethod_name, item.ChannelName)
        holder.setText(R.id.item_topupmethod_tv, item.describe)

    }

    /**
     * Clears every flag except the one at pos, then redraws all rows; a pos outside the list, such
     * as -1, leaves nothing checked.
     */
    fun setPosChecked(pos: Int) {
        this.data.forEachIndexed({ index, channel ->
            channel.isCheck = index == pos
        })
        notifyDataSetChanged()
    }


}
