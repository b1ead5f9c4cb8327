package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * One page of orders of a status tab (my/napi/order/GetList). The rows have the shape of an order
 * in the details response.
 */
data class MyOrderListResponse(
        val OrderList: ArrayList<MyOrderDetailsResponse.OrderInfo>? = arrayListOf(),
        val TotalRecord: Int = 0
)
