package com.lanlelio.android.mvp.evnetbus

//更新商品属性,根据某些规格变更更新另外一种规格
class UpdateSkuInfoStrEvent(var skuMsg: String = "") : BaseEvent()
