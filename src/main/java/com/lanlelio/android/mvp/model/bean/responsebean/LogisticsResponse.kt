package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 物流公司列表 (my/napi/logistics/GetCompanyList). The same company rows are also read from
 * assets/logistics.json.
 */
data class LogisticsResponse(
        val logisticsCompanyInfos: ArrayList<LogisticsCompanyInfo>? = arrayListOf()
) {
    /**
     * Every field has a default, so Java can build one with the no-arg constructor. isSelect and
     * status are list state set by the screens, not server fields.
     */
    data class LogisticsCompanyInfo(
            var id: String? = "",
            var companyName: String? = "",
            var isSelect: Boolean = false,
            var status: Int = 0
    )
}
