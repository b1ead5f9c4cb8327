/*
 * Mutable data class; Quantity is non-null with default 0, the other fields nullable.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class TransportsSubmitRequest(
    var LogisticsCompanyId: String? =null,
    var Memo: String? = "",
    var PackageNumber: String? = null,
    var ProductLinkUrl: String? = "",
    var Quantity: Int =0
)
