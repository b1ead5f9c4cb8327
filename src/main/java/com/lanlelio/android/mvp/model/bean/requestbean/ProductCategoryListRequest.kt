/*
 * Holds paging, category, keyword and filter options for a product list; optional filters default
 * to null and sortby defaults to "sd".
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class ProductCategoryListRequest(
    var page: Int = 1,
    var pagesize: Int = 20,
    var cid: String? = null,
    var sortby: String = "sd",
    var keyword: String? = null,
    var isRecommend: String? = null,

    var ismall: Boolean? = null
)
