/*
 * Adds paged loading of the user's orders to the shared order-action contracts. The presenter
 * turns a page number into a MyOrderListRequest for the model, then passes the orders to
 * updateListUi.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.MyOrderListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderListResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * @desc 我的订单列表
 */
interface MyOrderListContract{
    interface View: OrderActionContract.View{
        /**
         * Items are typed as MyOrderDetailsResponse.OrderInfo, so list and detail screens share
         * one order model.
         */
        fun updateListUi(mOrderList: MutableList<MyOrderDetailsResponse.OrderInfo>)
    }

    interface Presenter: OrderActionContract.Presenter{
        /**
         * The caller provides the transformer applied to the list response.
         */
        fun  loadMyOrderList(pageNum:Int,transformer: ObservableTransformer<MyOrderListResponse, MyOrderListResponse>)
    }

    interface Model : OrderActionContract.Model{
        fun  findMyOrderListRequest(myOrderListRequest: MyOrderListRequest):Observable<BaseResponseBean<MyOrderListResponse>>
    }
}
