/*
 * Groups the coupon code, memo, Panbi amount, pay password and solution ID, each a nullable
 * string.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class PaysubmitTransportRequest(
    var CouponCode: String? = "",
    var Memo: String? = "",
    var Panbi: String? = "",
    var PayPassword: String? = "",
    var SolutionId: String? = ""
)
