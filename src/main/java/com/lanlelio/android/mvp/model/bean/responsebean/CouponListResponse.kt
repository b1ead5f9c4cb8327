/*
 * Holds a coupon list and a list of code strings, each defaulting to an empty ArrayList. Both are
 * nullable, so readers must still handle null.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

open class CouponListResponse(val CouponList: ArrayList<CouponItemInfo>? = ArrayList(),
                              val CodeList: ArrayList<String>? = ArrayList()) {
    /**
     * Amounts and times are kept as strings. HasReceived is the only var, so it can change after
     * construction.
     */
    data class CouponItemInfo(
            val Id: Int = 0,
            val CouponCode: String? = "",
            val Name: String? = "",
            val Description: String? = "",
            val CouponType: Int = 0,
            val CouponTypeDes: String? = "",
            val DisCountType: Int = 0,
            val AchieveAmount: String? = "",
            val BeginTime: String? = "",
            val EndTime: String? = "",
            val Amount: String? = "",
            var HasReceived: Int? = 0

    )

}
