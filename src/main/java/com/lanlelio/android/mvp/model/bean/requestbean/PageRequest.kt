/*
 * Nests paging settings under a page field, defaulting to page 1 with 20 items; PageInfo extends
 * BaseData.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import com.lanlelio.android.mvp.model.bean.responsebean.BaseData

data class PageRequest(
    val page: PageInfo = PageInfo()
) {
    data class PageInfo(
        val pageNum: Int = 1,
        val pageSize: Int = 20
    ) : BaseData()
}
