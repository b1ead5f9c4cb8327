/*
 * Lists top-up payment channels with an icon, a name, an HTML description and a checkbox that
 * mirrors isCheck. Channels whose isClick is false are drawn at 40% opacity. setPosChecked makes
 * the channel at pos the only checked one.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.text.Html
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse

class PayMethodAdapter constructor(data: ArrayList<TopUpChannelListResponse.Channel> =  arrayListOf())
    : BaseQuickAdapter<TopUpChannelListResponse.Channel, BaseViewHolder>(R.layout.item_cashier_desk, data) {

    override fun convert(holder: BaseViewHolder, item: TopUpChannelListResponse.Channel) {
        holder.setImageResource(R.id.item_cashier_desk_iv,item.iconRes)
        holder.setChecked(R.id.item_cashier_desk_cb,item.isCheck)
        holder.setText(R.id.item_cashier_desk_tv_title ,item.ChannelName)
        holder.setText(R.id.item_cashier_desk_tv_describe ,Html.fromHtml(item.describe))
        if(item.isClick){
            holder.getView<LinearLayout>(R.id.item_cashier_desk_ll).alpha = 1.0f
        }else{
            holder.getView<LinearLayout>(R.id.item_cashier_desk_ll).alpha = 0.4f
        }
    }

    /**
     * Every channel is rewritten, so after the call exactly one is checked when pos is in range
     * and none are checked otherwise.
     */
    fun setPosChecked(pos: Int) {
        data.forEachIndexed { index, channel ->
            channel.isCheck = if(index == pos) true else false
        }
        notifyDataSetChanged()
    }

}
