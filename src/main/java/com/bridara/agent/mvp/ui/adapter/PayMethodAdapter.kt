/*
 * Lists top-up payment channels, each with an icon, a check box, a title and an HTML-formatted
 * description. setPosChecked keeps at most one channel checked, and channels whose isClick flag is
 * false are drawn dimmed.
 */
package com.bridara.agent.mvp.ui.adapter

import android.text.Html
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.TopUpChannelListResponse

/**
 * 充值方式列表
 */
class PayMethodAdapter(data: ArrayList<TopUpChannelListResponse.Channel> = ArrayList()) :
        BaseQuickAdapter<TopUpChannelListResponse.Channel, BaseViewHolder>(R.layout.item_cashier_desk, data) {

    override fun convert(holder: BaseViewHolder, item: TopUpChannelListResponse.Channel) {
        holder.setImageResource(R.id.item_cashier_desk_iv, item.iconRes)
        holder.setChecked(R.id.item_cashier_desk_cb, item.isCheck)
        holder.setText(R.id.item_cashier_desk_tv_title, item.channelName)
        // The description is parsed as HTML, so any markup in it renders as styled text.
        holder.setText(R.id.item_cashier_desk_tv_describe, Html.fromHtml(item.describe))

        // Unclickable channels are drawn at 40% opacity; the else branch restores full opacity on
        // recycled rows.
        if (item.isClick) {
            (holder.getView(R.id.item_cashier_desk_ll) as LinearLayout).alpha = 1.0f
        } else {
            (holder.getView(R.id.item_cashier_desk_ll) as LinearLayout).alpha = 0.4f
        }
    }

    /**
     * Checks only the channel at pos, clears every other flag, then rebinds all rows so the check
     * boxes follow.
     */
    fun setPosChecked(pos: Int) {
        data.forEachIndexed { index, channel -> channel.isCheck = index == pos }
        notifyDataSetChanged()
    }
}
