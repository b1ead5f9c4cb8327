/*
 * Holds one consultation's detail, which is its header fields plus its message list. Every
 * property has a default, so DetailInfo() and Message() build empty or zero values. Message
 * implements MultiItemEntity so a multi-type list adapter can pick its layout from mItemType,
 * while msgStatus stays mutable to track a send.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ServiceImDetailResponse(
        val Detail: DetailInfo? = DetailInfo()
) {

    companion object {
        const val SERVICE_IM_ITEM_RIGHT = 0
        const val SERVICE_IM_ITEM_LEFT = 1 //item消息方向

        /**
         * These are the msgStatus values; a new Message defaults to SEND_SUCCESS (2).
         */
        const val SERVICE_IM_MSG_STATUS_SENDING = 0
        const val SERVICE_IM_MSG_STATUS_SEND_FAUIL = 1
        const val SERVICE_IM_MSG_STATUS_SEND_SUCCESS = 2 //消息发送的状态，正在发送，失败，成功
    }

    data class DetailInfo(
            val ConsultingType: Int = 0, //咨询类型
            val ConsultingTypeDes: String? = "", //咨询类型描述
            val DateCreated: String? = "", //起始时间
            val MessageList: List<Message>? = emptyList(),
            val ObjectId: String? = "",
            val Title: String? = "", //标题
            val UserStatus: Int = 0 //用户状态
    ) {

        data class Message(
                var msgStatus: Int = SERVICE_IM_MSG_STATUS_SEND_SUCCESS, //信息状态
                val IsSuccess: Boolean = false,
                val Content: String? = "", //内容
                val DateReplied: String? = "", //消息时间
                val Direction: Int = SERVICE_IM_ITEM_RIGHT, //消息方向
                val DirectionDes: String? = "", //方向描述
                val Face: String? = "", //头像
                val UserName: String? = "", //用户名
                //拓展字段
                var mItemType: Int = 0
        ) : MultiItemEntity {
            /**
             * Returns mItemType rather than Direction, so it must be set before display or every
             * item gets type 0.
             */
            override fun getItemType() = mItemType
        }
    }
}
