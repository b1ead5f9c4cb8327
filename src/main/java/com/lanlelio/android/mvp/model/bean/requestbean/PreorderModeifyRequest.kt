/*
 * Holds a coupon code, pay amount and preorder ID, all nullable, with the amount starting at 0.0.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class PreorderModeifyRequest(
    var CouponCode: String? = "",
    var PayMoney: Double? = 0.0,
    var PreOrderId: String? = ""
)
