/*
 * Contract for the distributor order list, paged and filtered by an integer status. Presenter and
 * model take the same page, status and transformer, and no view is declared.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorOrderResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 订单列表接口
 */
interface DistributionOrderContract {

    interface Presenter {

        /**
         * 订单列表
         */
        fun getOrderList(page: Int, status: Int, transformer: ObservableTransformer<DistributorOrderResponse, DistributorOrderResponse>)
    }

    /**
     * The returned Observable is wrapped in BaseResponseBean, while the transformer works on the
     * unwrapped DistributorOrderResponse.
     */
    interface Model {

        /**
         * 订单列表
         */
        fun getOrderList(page: Int, status: Int, transformer: ObservableTransformer<DistributorOrderResponse,
                DistributorOrderResponse>): Observable<BaseResponseBean<DistributorOrderResponse>>
    }
}
