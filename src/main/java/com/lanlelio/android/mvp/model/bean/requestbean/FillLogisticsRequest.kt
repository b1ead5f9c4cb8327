package com.lanlelio.android.mvp.model.bean.requestbean

//填写物流
data class FillLogisticsRequest (

        var LogisticsCompanyId: String? = "", //物流公司id
        var OrderId: String? = "",
        var PackageNumber: String? = ""
)
