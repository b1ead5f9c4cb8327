/*
 * Pairs a default-constructed info block with a nullable image list and a nullable total count;
 * unlike its nested types, the outer class is not a data class.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

class NewMainMenuResponse(
    val dataInfo: DataDetailInfo? = DataDetailInfo(),
    val imageList: List<FrontImageDetailModel>? = listOf(),
    val totalCount: Int? = 0
) {
    data class DataDetailInfo(
        val dataType: Int? = 0,
        val description: String? = "",
        val name: String? = ""
    )

    /**
     * path is the only var here, so it alone can be reassigned after construction.
     */
    data class FrontImageDetailModel(
        val alt: String? = "",
        var path: String? = "",
        val url: String? = "",
        val title: String? = "",
        val description: String? = "",
        val sort: Int? = 0,
        val beginTime: String? = "",
        val endTime: String? = "",
        val dataId: Int? = 0
    )
}
