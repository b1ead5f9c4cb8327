package com.lanlelio.android.mvp.evnetbus

//购物车刷新成功通知
class ShopCartNumEevnet() : BaseEvent()
