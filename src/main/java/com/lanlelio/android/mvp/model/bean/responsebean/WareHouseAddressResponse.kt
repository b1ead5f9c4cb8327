package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 获取转运地址返回类
 */
class WareHouseAddressResponse(var key: String = "", var value: String = "")
