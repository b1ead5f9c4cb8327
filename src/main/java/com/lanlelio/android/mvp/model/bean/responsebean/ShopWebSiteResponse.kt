/*
 * Models a named, sortable group of sites, with the sites nested as WebsiteInfo. Fields left out
 * at construction default to zero, empty strings or an empty list, but they stay nullable.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.widget.RelativeLayout

import kotlin.collections.emptyList

/**
 * Description: 首页站点数据,包含我的最爱和自己添加的数据
 */
data class ShopWebSiteResponse(val Id: Int = 0, val IsDisable: Int = 0,
                               val Name: String? = "",
                               val SortIndex: Int = 0,
                               val WebsiteInfos: List<WebsiteInfo>? = emptyList()) {

    /**
     * Every site field is a nullable String, ids included. layoutParams carries a mutable Android
     * layout value beside the data.
     */
    data class WebsiteInfo(var layoutParams: RelativeLayout.LayoutParams? = null,
                           val Id: String? = "", val IsDisable: String? = "", val IsRecommend: String? = "",
                           val Name: String? = "",
                           val SortIndex: String? = "",
                           val WebsiteCategoryId: String? = "",
                           val WebsiteImage: String? = "",
                           val WebsiteUrl: String? = "",
                           val remark: String? = "")
}
