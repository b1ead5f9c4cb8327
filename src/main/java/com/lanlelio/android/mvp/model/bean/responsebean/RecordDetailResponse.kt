/*
 * Wraps a single record detail; both classes implement Serializable, which serializing the outer
 * object needs because Detail is a non-transient field.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

data class RecordDetailResponse(
        val Detail: RecordDetail = RecordDetail()
) : Serializable {
    /**
     * Amount is a nullable Double, while NewBalance and CouponMoney are held as strings.
     */
    data class RecordDetail(val ID: String? = "",
                            val Amount: Double? = 0.0,
                            val NewBalance: String? = "",
                            val Remark: String? = "",
                            val DateCreated: String? = "",
                            val RecordType: Int? = 0,
                            val ProductId: String? = "",
                            val CouponMoney: String? = "",
                            val TransNo: String? = "") : Serializable
}
