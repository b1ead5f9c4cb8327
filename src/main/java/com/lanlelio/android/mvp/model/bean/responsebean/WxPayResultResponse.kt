package com.lanlelio.android.mvp.model.bean.responsebean

/***
 * 微信支付结果数据结构
 */

class WxPayResultResponse(val OrderCode: String? = "")
