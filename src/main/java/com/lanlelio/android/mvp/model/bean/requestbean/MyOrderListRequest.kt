/*
 * Holds an order status filter and paging, starting at page 1 with 15 per page.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class MyOrderListRequest(
    var OrderStatus: String = "",
    var page: Int = 1,
    var pagesize: Int = 15
)
