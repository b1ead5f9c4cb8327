/*
 * Lists service consultations with the title, a type line built from the type text and Id, the
 * creation date, a last-message area and an unread marker driven by UserStatus.
 */
package com.lanlelio.android.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceMsgResponse

class ServiceMsgAdapter(data: List<ServiceMsgResponse.X> = arrayListOf()) : BaseQuickAdapter<ServiceMsgResponse.X, BaseViewHolder>(R.layout.item_service_msg, data) {

    override fun convert(holder: BaseViewHolder, item: ServiceMsgResponse.X) {
        holder.setText(R.id.item_service_msg_tv_title, item.Title)
        holder.setText(R.id.item_service_msg_tv_type, item.ConsultingTypeDes + "咨询" + "(ID" + item.Id + ")")
        holder.setText(R.id.item_service_msg_tv_date, item.DateCreated)
        // BRVAH's setGone shows the view when its flag is true, so this block is visible only when
        // LastMessage is null or empty.
        holder.setGone(R.id.item_service_msg_ll,!item.LastMessage.isNullOrEmpty())
        holder.setText(R.id.item_service_msg_tv_item, item.LastMessage)
        // The unread marker shows only when UserStatus is 1.
        holder.setGone(R.id.item_service_msg_tv_num, item.UserStatus == 1)
    }

    /**
     * Sets UserStatus to 0, which hides that row's marker on redraw; getItem returns null for an
     * index out of range, so nothing changes then.
     */
    fun setIsRead(pos: Int) {
        getItem(pos)?.UserStatus = 0
        notifyDataSetChanged()
    }
}
