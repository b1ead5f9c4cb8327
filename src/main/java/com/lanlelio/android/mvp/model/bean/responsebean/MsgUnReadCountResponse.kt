package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 未读消息数 (my/napi/message/GetUnreadCount).
 */
data class MsgUnReadCountResponse(
        val unReadCount: Int = 0
)
