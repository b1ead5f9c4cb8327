/*
 * Describes a payment-signing response holding two WxSginInfo values, each defaulting to an empty
 * instance.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/***
 * 微信支付签名数据数据结构
 */

data class WxSginResponse(
        val CreateRechargeResult: WxSginInfo = WxSginInfo(),
        val CreateTransActionResult: WxSginInfo = WxSginInfo()) {

    /**
     * Only serialNumber is non-null. The package field is backtick-quoted because package is a
     * Kotlin keyword.
     */
    data class WxSginInfo(
            val serialNumber: String = "", val appid: String? = "",
            val noncestr: String? = "", val `package`: String? = "",
            val partnerid: String? = "", val prepayid: String? = "",
            val sign: String? = "", val timestamp: String? = ""
    )
}
