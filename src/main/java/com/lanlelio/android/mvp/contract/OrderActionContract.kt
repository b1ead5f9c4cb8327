/*
 * Groups three order actions into view, presenter and model roles: cancel, confirm receipt and
 * delete. Each Model method has a default body that passes the same OrderActionRequest type to its
 * own RetrofitManager service endpoint and returns the IsSuccessResponse Observable. Each View
 * method is a success callback with no arguments, one for each action.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.OrderActionRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

/**
 * 功能描述：订单操作取消 确认收货 删除等
 */
interface OrderActionContract {

    interface View {
        fun delOrderSuccess()

        fun confirmReceiptSuccess()

        fun cancelOrderSuccess()
    }

    interface Presenter {
        /**
         * Presenter methods take no arguments, so the order being acted on has to come from the
         * implementing presenter's own state.
         */
        fun cancelOrder()

        fun confirmReceipt()

        fun delOrder()
    }

    interface Model {

        fun confirmReceipt(orderActionRequest: OrderActionRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
            return RetrofitManager.getService().confirmReceipt(orderActionRequest)
        }

        fun delOrderRequest(orderActionRequest: OrderActionRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
            return RetrofitManager.getService().delOrder(orderActionRequest)
        }

        fun cancelOrderRequest(orderActionRequest: OrderActionRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
            return RetrofitManager.getService().cancelOrder(orderActionRequest)
        }
    }
}
