/*
 * Holds a nullable list of integral records and a total record count that defaults to zero.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class MyPanbiResponse(
        val IntegralList: List<Integral>? = listOf(),
        val TotalRecord: Int = 0
) {
    /**
     * Record strings default to empty, numbers to zero and IsExpiration to false.
     */
    data class Integral(
            val CreateTime: String? = "",
            val ExpirationDate: String? = "",
            val IsExpiration: Boolean = false,
            val Quantity: Int = 0,
            val RecordType: Int = 0,
            val Source: String? = ""
    )
}
