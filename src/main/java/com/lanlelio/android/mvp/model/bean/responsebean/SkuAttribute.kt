package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * One "key:value" pair of a sku's property path, e.g. "10:20" gives key "10" and value "20".
 */
data class SkuAttribute(
        var key: String? = "",
        var value: String? = ""
)
