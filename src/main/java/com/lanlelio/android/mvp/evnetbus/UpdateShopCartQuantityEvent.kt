package com.lanlelio.android.mvp.evnetbus

//更新购物车数量
class UpdateShopCartQuantityEvent(val quantity: Int = 0) : BaseEvent()
