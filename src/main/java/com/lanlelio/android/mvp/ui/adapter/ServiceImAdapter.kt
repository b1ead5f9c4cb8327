/*
 * Renders a two-sided chat conversation: BaseMultiItemQuickAdapter picks a layout from each
 * message's item type, and convert sends the holder to the matching bind method. Both sides set
 * the content text and reply date, then load the sender's Face image through Glide into that
 * side's avatar, with a placeholder and a cross-fade. A separate helper maps a numeric message
 * status to a drawable id.
 */
package com.lanlelio.android.mvp.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hazz.kotlinmvp.glide.GlideApp
import com.lanlelio.android.R
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceImDetailResponse

class ServiceImAdapter(data: ArrayList<ServiceImDetailResponse.DetailInfo.Message> = arrayListOf()) : BaseMultiItemQuickAdapter<ServiceImDetailResponse.DetailInfo.Message, BaseViewHolder>(data) {
    /**
     * Type 1 is the other side's message and type 0 our own. convert dispatches on the same
     * types, so change both places together.
     */
    init {
        // 对方发送的消息布局
        addItemType(ServiceImDetailResponse.SERVICE_IM_ITEM_LEFT, R.layout.item_service_msg_left)
        // 自己发送的消息布局
        addItemType(ServiceImDetailResponse.SERVICE_IM_ITEM_RIGHT, R.layout.item_service_msg_right)
    }

    override fun convert(holder: BaseViewHolder, item: ServiceImDetailResponse.DetailInfo.Message?) {
        // Routes by the holder's view type rather than by the item, so a type with no branch
        // leaves the inflated row unbound.
        when (holder.itemViewType) {
            ServiceImDetailResponse.SERVICE_IM_ITEM_LEFT -> convertLeft(holder, item)
            ServiceImDetailResponse.SERVICE_IM_ITEM_RIGHT -> convertRight(holder, item)
        }
    }

    fun convertLeft(holder: BaseViewHolder, item: ServiceImDetailResponse.DetailInfo.Message?) {
        // The item is nullable, so a null message sets null text and hands a null model to the
        // avatar load.
        holder.setText(R.id.item_msg_left_tv_content, item?.Content)
        holder.setText(R.id.item_msg_left_tv_date, item?.DateReplied)

        //加载图片
        GlideApp.with(mContext).load(item?.Face)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pic_photo_default))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.item_msg_left_iv) as ImageView)
    }

    /**
     * Mirrors convertLeft with the right-hand view ids; keep the two in step when the bubble
     * content changes.
     */
    fun convertRight(holder: BaseViewHolder, item: ServiceImDetailResponse.DetailInfo.Message?) {
        holder.setText(R.id.item_msg_right_tv_content, item?.Content)
        holder.setText(R.id.item_msg_right_tv_date, item?.DateReplied)

        //加载图片
        GlideApp.with(mContext).load(item?.Face)
                .apply(RequestOptions()
                        .placeholder(R.drawable.pic_photo_default))
                .transition(DrawableTransitionOptions().crossFade())
                .into(holder.getView(R.id.item_msg_right_iv) as ImageView)
    }

    /**
     * 根据消息状态返回对应的图标, 其他状态返回0
     */
    fun setMsgStatusIcon(msgStatus: Int): Int {
        // Example: status 0 gives the sending image, 1 gives the warning icon, and 2 gives 0,
        // which is not a valid resource id.
        return when (msgStatus) {
            0 -> {
                R.drawable.jmui_sending_img
            }
            1 -> {
                R.drawable.icon_warning
            }
            else -> {
                0
            }
        }
    }
}
