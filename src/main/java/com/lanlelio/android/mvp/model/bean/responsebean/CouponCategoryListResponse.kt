/*
 * Holds one coupon category list response as nested data classes: the outer class carries two
 * separate lists, `CouponInfos` and `List`, plus a display flag, a remark and a record count.
 * Every property has a default value, so each class can also be created with no arguments.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 优惠券分类列表响应
 */
data class CouponCategoryListResponse(
        val CouponInfos: ArrayList<CouponInfo> = arrayListOf(),
        val List: ArrayList<ListItem> = arrayListOf(),
        val IsShowCoupon: Boolean = false,
        val Remark: String? = "",
        val TotalRecord: Int = 0
) {
    /**
     * One entry of `List`. Only `HasRecevied` is a `var`, so it can be flipped on an existing item
     * without copying it. Most other properties are nullable even though they default to non-null
     * values, so readers must still handle null.
     */
    data class ListItem(
            val AchieveAmount: Double? = 0.0,
            val Amount: Double? = 0.0,
            val CouponCode: String? = "",
            val DiscountType: Int? = 0,
            val EffectiveBeginTime: String? = "",
            val EffectiveEndTime: String? = "",
            var HasRecevied: Boolean = false,
            val Name: String? = "",
            val ReceivedCount: Int? = 0
    )

    /**
     * isShowCheckBox、isCheck 为可修改的选择状态
     */
    data class CouponInfo(
            var isShowCheckBox: Boolean = false,
            var isCheck: Boolean = false,
            val ActivityTitle: String? = "",
            val Amount: Double = 0.0,
            val Condition: Double = 0.0,
            val CouponCode: String? = "",
            val CouponMethod: Int = 0,
            val CouponText: String? = "",
            val CouponType: Int = 0,
            val CurrentTime: String? = "",
            val IsUsed: Boolean = false,
            val IsValid: Boolean = false,
            val Terminal: List<String>? = emptyList(),
            val UsedTime: Any? = Any(),
            val ValidBeginTime: String? = "",
            val ValidEndTime: String? = ""
    )
}
