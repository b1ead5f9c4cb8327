package com.lanlelio.android.mvp.model.bean.responsebean

import com.google.gson.annotations.SerializedName

/**
 * 物流详情 (my/napi/logistics/GetLnternationalLogistics). currentStatus 0 to 7 picks the status icon.
 */
data class LogisticsTrackingResponse(
        @SerializedName("PackageCode")
        val packageCode: String? = "",
        @SerializedName("LogisticName")
        val logisticName: String? = "",
        @SerializedName("CurrentStatusDescription")
        val currentStatusDescription: String? = "",
        @SerializedName("CurrentStatus")
        val currentStatus: Int = 0,
        @SerializedName("LogisticsProcesses")
        val logisticsProcesses: List<LogisticsProcesse> = emptyList()
) {
    data class LogisticsProcesse(
            @SerializedName("StatusDescription")
            val statusDescription: String? = "",
            @SerializedName("AddTime")
            val addTime: String? = ""
    )
}
