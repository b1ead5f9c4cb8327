package com.lanlelio.android.mvp.evnetbus

//靠档服务推送消息列表
class UpdateServiceMsgListEvent
