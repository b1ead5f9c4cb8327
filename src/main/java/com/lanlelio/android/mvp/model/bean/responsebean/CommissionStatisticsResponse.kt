/*
 * Holds four commission amounts as nullable strings, each defaulting to an empty string.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class CommissionStatisticsResponse(
        val AbleExtractAmount: String? = "",
        val DistCommission: String? = "",
        val OrderCommission: String? = "",
        val SelfCommission: String? = ""
)
