/*
 * Wraps one message detail, so a missing MessageDetail still yields a default instance with blank
 * fields.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class AddMsgResultResponse(
    val MessageDetail: MessageDetailInfo = MessageDetailInfo(),
){
   /**
    * Every field is non-null with a default: empty strings, Direction 0 and IsSuccess false;
    * DirectionDes is kept beside the numeric Direction.
    */
   data class MessageDetailInfo(
        val Content: String = "",
        val DateReplied: String = "",
        val Direction: Int = 0,
        val DirectionDes: String = "",
        val Face: String = "",
        val IsSuccess: Boolean = false,
        val UserName: String = ""
    )
}
