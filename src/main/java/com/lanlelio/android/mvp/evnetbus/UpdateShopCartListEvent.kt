package com.lanlelio.android.mvp.evnetbus

//更新购物车列表
class UpdateShopCartListEvent : BaseEvent()
