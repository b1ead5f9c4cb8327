package com.lanlelio.android.mvp.evnetbus

//主页顶部刷新事件
class SetEevent() : BaseEvent()
