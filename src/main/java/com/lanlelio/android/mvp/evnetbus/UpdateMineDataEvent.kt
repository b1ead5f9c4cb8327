package com.lanlelio.android.mvp.evnetbus

/**更新我的页面数据源事件*/
class UpdateMineDataEvent(var isNewUser: Boolean? = false) : BaseEvent()
