/*
 * Recharge channels, each pairing a numeric code with a display label.
 */
package com.lanlelio.android.utils

/**
 * 充值方式及其编码
 */
enum class RechargeWay(var code: Int = -99, var str: String = "") {
    RECHARGEWAY_WX(34, "微信"),
    RECHARGEWAY_PAYPAL(11, "paypal"),
    RECHARGEWAY_BRAINTREE(33, "braintree"),
    RECHARGEWAY_LANLELIO(101, "lanlelio")
}
