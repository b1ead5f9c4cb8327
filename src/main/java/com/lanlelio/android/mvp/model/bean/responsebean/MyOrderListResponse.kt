package com.lanlelio.android.mvp.model.bean.responsebean

import com.google.gson.annotations.SerializedName

/**
 * One page of orders of a status tab (my/napi/order/GetList). The rows have the shape of an order
 * in the details response.
 */
data class MyOrderListResponse(
        @SerializedName("OrderList")
        val orderList: ArrayList<MyOrderDetailsResponse.OrderInfo>? = arrayListOf(),
        @SerializedName("TotalRecord")
        val totalRecord: Int = 0
)
