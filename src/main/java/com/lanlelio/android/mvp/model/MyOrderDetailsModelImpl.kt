/*
 * Fetches one order's details for the order-details presenter by passing the order id straight to
 * the service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.MyOrderDetailsContract
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class MyOrderDetailsModelImpl : MyOrderDetailsContract.Model {

    /**
     * No check is made on orderId; an empty id goes to the service unchanged.
     */
    override fun getOrderDetailsRequest(orderId: String): Observable<BaseResponseBean<MyOrderDetailsResponse>> {
        return RetrofitManager.getService().getOrderDetails(orderId)
    }
}
