/*
 * Pairs a platform's number, code and name with its crawl site strings; every field is nullable.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import kotlin.collections.emptyList

data class SiteDetailConfigResponse(

        val platform: Int? = 0,
        val platformCode: String? = "",
        val platformName: String? = "",
        val crawlSites: List<String>? = emptyList()
)
