/*
 * A paged coupon query that defaults to page 1 with 15 per page and OnlyEnable false.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class CouponRequest(
    var OnlyEnable: Boolean = false,

    var page:Int = 1,

    var pagesize:Int = 15
)
