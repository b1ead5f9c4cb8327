/*
 * Adds order-detail loading to the shared order-action contracts, with the result shown through
 * updateOrderDetailsUi.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse

import io.reactivex.Observable

/**
 * @desc 订单详情
 */
interface MyOrderDetailsContract{
    interface View: OrderActionContract.View{
        fun updateOrderDetailsUi(orderDetails: MyOrderDetailsResponse)
    }

    interface Presenter: OrderActionContract.Presenter{
        /**
         * Takes no order id, although getOrderDetailsRequest needs one, so the presenter has to
         * obtain it elsewhere.
         */
        fun  loadOrderDetails()
    }

    interface Model : OrderActionContract.Model{
        fun  getOrderDetailsRequest(orderId :String):Observable<BaseResponseBean<MyOrderDetailsResponse>>
    }
}
