package com.lanlelio.android.mvp.model.bean.requestbean

/**
 * 在线客服消息详情入参
 */
data class AddServiceImDetailMsgRequest(
    var Content: String? = "",
    var CreatorType: String = "1",
    var Direction: String = "0",
    var ObjectId: String? = "",
    var ObjectType: String? = "",
    var Title: String? = ""
)
