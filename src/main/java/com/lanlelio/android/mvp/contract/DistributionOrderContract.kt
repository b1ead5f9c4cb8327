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
     * The bean's data is nullable while the transformer expects a non-null
     * DistributorOrderResponse, so null data must be handled before it applies.
     */
    interface Model {

        /**
         * 订单列表
         */
        fun getOrderList(page: Int, status: Int, transformer: ObservableTransformer<DistributorOrderResponse,
                DistributorOrderResponse>): Observable<BaseResponseBean<DistributorOrderResponse?>>
    }
}
