/*
 * Serializable, mutable coupon holder whose type defaults to 1 and quantity to 0.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

class CouponResponse(
        var name: String = "",
        var type: Int = 1,
        var quantity: Int = 0): Serializable
