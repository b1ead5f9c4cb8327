/*
 * Models a topic detail response: one TopicInfos object wrapping a list of PartInfo entries. Every
 * property has a default, so an instance can be built with no arguments, and missing values become
 * empty strings, zero, false or an empty list.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 专题详情
 */
data class TopicDetailResponse(
    val TopicInfo: TopicInfos? = TopicInfos()
) {
    /**
     * Most types stay nullable despite the non-null defaults, so readers must still handle null.
     * Link is typed Any and carries no fixed shape.
     */
    data class TopicInfos(
        val AddTime: String? = "",
        val AdvImageUrl: String? = "",
        val BeginTime: String? = "",
        val DeleteFlag: Boolean = false,
        val Enable: Int = 0,
        val EndTime: String? = "",
        val Id: Int = 0,
        val ImageUrl: String? = "",
        val Link: Any? = Any(),
        val ModifyBy: String? = "",
        val ModifyTime: String? = "",
        val Name: String? = "",
        val PCEnable: Int = 0,
        val PartInfos: List<PartInfo>? = listOf(),
        val Rank: Int = 0,
        val Remark: String? = "",
        val SortBy: Int = 0,
        val SubImageUrl: String? = "",
        val TypeId: String? = ""
    ) {
        /**
         * Nothing here sorts parts by SortBy, so callers that need an order must sort them.
         */
        data class PartInfo(
            val AddTime: String? = "",
            val Id: Int = 0,
            val ImageUrl: String? = "",
            val Name: String? = "",
            val SortBy: Int = 0,
            val TopicId: Int = 0
        )
    }
}
