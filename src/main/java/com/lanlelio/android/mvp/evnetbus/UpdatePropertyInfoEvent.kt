package com.lanlelio.android.mvp.evnetbus

//更新商品属性变更
class UpdatePropertyInfoEvent : BaseEvent()
