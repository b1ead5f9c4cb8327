/*
 * Holds one package's tracking: its code, its carrier, its current status and a list of steps,
 * each a description with the time it was added as text.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 物流详情 (my/napi/logistics/GetLnternationalLogistics). currentStatus 0 to 7 picks the status icon.
 */
data class LogisticsTrackingResponse(
        val packageCode: String? = "",
        val logisticName: String? = "",
        val currentStatusDescription: String? = "",
        val currentStatus: Int = 0,
        val logisticsProcesses: List<LogisticsProcesse> = emptyList()
) {
    data class LogisticsProcesse(
            val statusDescription: String? = "",
            val addTime: String? = ""
    )
}
