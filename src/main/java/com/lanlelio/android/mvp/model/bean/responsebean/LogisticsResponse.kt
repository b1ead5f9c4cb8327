package com.lanlelio.android.mvp.model.bean.responsebean

import com.google.gson.annotations.SerializedName

/**
 * 物流公司列表 (my/napi/logistics/GetCompanyList). The same company rows are also read from
 * assets/logistics.json.
 */
data class LogisticsResponse(
        @SerializedName("LogisticsCompanyInfos")
        val logisticsCompanyInfos: ArrayList<LogisticsCompanyInfo>? = arrayListOf()
) {
    /**
     * Every field has a default, so Java can build one with the no-arg constructor. isSelect and
     * status are list state set by the screens, not server fields.
     */
    data class LogisticsCompanyInfo(
            @SerializedName("Id")
            var id: String? = "",
            @SerializedName("CompanyName")
            var companyName: String? = "",
            var isSelect: Boolean = false,
            var status: Int = 0
    )
}
