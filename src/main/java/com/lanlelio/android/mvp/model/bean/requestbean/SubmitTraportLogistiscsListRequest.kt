/*
 * Immutable pair of an address id and order ids, both defaulted.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class SubmitTraportLogistiscsListRequest(
    val AddressId: String? = "",
    val OrderIds: List<String>? = emptyList()
)
