/*
 * Holds a coupon total as an Int that defaults to zero.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class CouponCountResponse(val Total: Int = 0)
