/*
 * Bundles the fields for creating and paying an order; nullable strings default to empty, and
 * IsImmediate stays true unless passed.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class GenerateOrderAndPayRequest(
        val IsImmediate: Boolean = true,
        var CouponCode: String? = "",
        var Memo: String? = "",
        var PayPassword: String? = "",
        var PreOrderId: String? = ""
)
