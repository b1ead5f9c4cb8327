/*
 * Describes a menu response for Gson to fill from JSON: one detail record, a list object that
 * groups images, products and coupons under numeric keys, and a total count. Every constructor
 * parameter has a default, so Kotlin also emits a no-argument constructor, and Gson can leave
 * absent keys at those defaults. An explicit JSON null still produces null, so callers must
 * null-check each field.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import com.google.gson.annotations.SerializedName

data class MainMenuResponse(
    val DataDetail: DataDetailInfo? = DataDetailInfo(),
    val DataList: DataListInfo? = DataListInfo(),
    val TotalRecord: Int? = 0
) {
    data class DataDetailInfo(
        val CreateBy: String? = "",
        val CreateTime: String? = "",
        val DataType: Int? = 0,
        val DataTypeDes: String? = "",
        val Description: String? = "",
        val Enable: Boolean? = false,
        val Id: Int? = 0,
        val IsSystem: Boolean? = false,
        val ModifyBy: String? = "",
        val ModifyTime: String? = "",
        val Name: String? = "",
        val Terminal: List<String>? = emptyList(),
        val TerminalDes: List<String>? = emptyList(),
        val Url: String? = null
    )

    /**
     * Gson reads the JSON keys "1", "2" and "3" into the image, product and coupon lists. The
     * lists are var, so they can be replaced after parsing.
     */
    data class DataListInfo(
        @SerializedName("1")
        var FrontImageDetailList: List<FrontImageDetailModel>? = emptyList(),
        @SerializedName("2")
        var FrontProductDetailList: List<FrontProductDetailModel>? = emptyList(),
        @SerializedName("3")
        var FrontCouponDetailList: List<FrontCouponDetailModel>? = emptyList()
    ) {
        /**
         * Path is the only var here, so it alone can be rewritten after parsing. Author,
         * AvatarPath, SmallPath and Url default to null rather than to an empty string.
         */
        data class FrontImageDetailModel(
            val Alt: String? = "",
            val Author: String? = null,
            val AvatarPath: String? = null,
            val BeginTime: String? = "",
            val CreateBy: String? = "",
            val CreateTime: String? = "",
            val Description: String? = "",
            val Enable: Boolean? = false,
            val EndTime: String? = "",
            val Id: Int? = 0,
            val ModifyBy: String? = "",
            val ModifyTime: String? = "",
            val OriginalId: Int? = 0,
            var Path: String? = "",
            val SmallPath: String? = null,
            val Sort: Int? = 0,
            val Title: String? = "",
            val Url: String? = null
        )

        /**
         * OriginalPrice and Price default to 0.0 when missing, while Discount is kept as text.
         */
        data class FrontProductDetailModel(
            val ActualSales: Int? = 0,
            val Description: String? = "",
            val Discount: String? = "",
            val Name: String? = "",
            val OriginalPrice: Double? = 0.0,
            val Path: String? = "",
            val Price: Double? = 0.0,
            val Sales: Int? = 0,
            val Sort: Int? = 0,
            val Stock: Int? = 0,
            val Url: String? = ""
        )

        data class FrontCouponDetailModel(
            val CouponCode: String? = "",
            val Description: String? = "",
            val Name: String? = "",
            val Sort: Int? = 0
        )
    }
}
