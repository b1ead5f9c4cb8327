package com.lanlelio.android.mvp.model.bean.responsebean

import com.google.gson.annotations.SerializedName

/**
 * 未读消息数 (my/napi/message/GetUnreadCount).
 */
data class MsgUnReadCountResponse(
        @SerializedName("UnReadCount")
        val unReadCount: Int = 0
)
