package com.lanlelio.android.mvp.evnetbus

/**更新消息未读数量*/
class UpdateMsgUnReadCountEvent() : BaseEvent()
