package com.lanlelio.android.mvp.evnetbus

/**
 * 更新商品金额
 */
class UpdateProductPriceEvent(var price: Double = 0.0) : BaseEvent()
