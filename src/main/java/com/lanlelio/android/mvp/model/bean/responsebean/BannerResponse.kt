/*
 * Wraps a list of adverts with a total record count. The list starts empty, but it is nullable and
 * so may still be null.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class BannerResponse(
    val AdvertInfos: ArrayList<AdvertInfo>? = ArrayList(),
    val TotalRecord: Int = 0
) {
    data class AdvertInfo (
        val AdvertType: Int = 0,
        val Content: String? = "",
        val DetailTitle: String? = "",
        val Id: Int = 0,
        val ImageUrl: String? = "",
        val MappingId: Int = 0,
        val Name: String? = ""
    )
}
