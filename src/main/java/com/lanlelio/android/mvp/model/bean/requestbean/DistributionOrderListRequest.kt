/*
 * Distribution order query: a commission status filter, defaulting to 0, plus paging.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import com.lanlelio.android.mvp.model.bean.responsebean.BaseData

/**
 *分销订单
 */
data class DistributionOrderListRequest(
    /**
     *佣金状态
     */
    var commissionStatus: Int? = 0,
    /**
     * 分页
     */
    val page: PageInfo = PageInfo()) {
    /**
     * Paging defaults to page 1 with 20 items per page.
     */
    data class PageInfo(
        val pageNum: Int = 1,
        val pageSize: Int = 20
    ) : BaseData()

}
