/*
 * Binds station letters into item_sys_msg rows with title, creation date, a type-dependent icon
 * and heading, and an unread marker. convert runs for each row and hands the icon and heading
 * choice to setIconAndText. setIsRead changes the backing item and forces a full rebind so the
 * marker updates.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.SysMsgResponse

class SysMsgAdapter (data: MutableList<SysMsgResponse.StationLetter> = ArrayList()):
        BaseQuickAdapter<SysMsgResponse.StationLetter, BaseViewHolder>(R.layout.item_sys_msg, data){

    override fun convert(holder: BaseViewHolder, item: SysMsgResponse.StationLetter) {
        holder.setText(R.id.item_sys_msg_tv_content, item.Title)
        holder.setText(R.id.item_sys_msg_tv_date, item.DateCreated)
        val stationLetterType = item.StationLetterType
        setIconAndText(stationLetterType, holder.getView(R.id.item_sys_msg_iv), holder.getView(R.id.item_sys_msg_tv_title))
        // In the BRVAH 2.x helper the flag means visible, so the marker view shows only while
        // IsRead is false.
        holder.setGone(R.id.item_sys_msg_tv_isread, !item.IsRead)
    }

    // Type 99 marks other notices; everything else is a system notice
    fun setIconAndText(type: Int, iv: ImageView, tv: TextView) {
        var iconResId: Int
        var title: String
        when (type){
            99 -> {
                iconResId = R.drawable.icon_other_notice
                title = "其他通知"
            }
            else -> {
                iconResId = R.drawable.icon_system_informs
                title = "系统通知"
            }
        }
        iv.setImageResource(iconResId)
        tv.text = title
    }

    /**
     * An out-of-range pos makes getItem return null, so no item changes but the list still
     * refreshes.
     */
    fun setIsRead(pos: Int) {
        getItem(pos)?.IsRead = true
        notifyDataSetChanged()
    }
}
