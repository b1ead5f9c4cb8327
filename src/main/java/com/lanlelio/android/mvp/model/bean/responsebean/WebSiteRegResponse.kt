package com.lanlelio.android.mvp.model.bean.responsebean

/***
 *运单正则验证数据结构
 */
data class WebSiteRegResponse(val websiteReg: List<String>? = emptyList())
