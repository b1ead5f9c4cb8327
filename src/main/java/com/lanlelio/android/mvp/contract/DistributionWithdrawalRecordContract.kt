/*
 * Contract for the withdrawal record list, shaped like the order list: a page, a status filter and
 * a caller-supplied transformer over DistributorDrawResponse.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorDrawResponse

import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * 提现记录
 */
class DistributionWithdrawalRecordContract {

    interface Presenter {

        /**
         * 提现记录列表
         */
        fun getDrawList(page: Int, status: Int, transformer: ObservableTransformer<DistributorDrawResponse, DistributorDrawResponse>)
    }

    /**
     * Mirrors the presenter's parameters exactly; the model adds only the Observable result
     * wrapped in BaseResponseBean.
     */
    interface Model {

        /**
         * 提现记录列表
         */
        fun getDrawList(page: Int, status: Int, transformer: ObservableTransformer<DistributorDrawResponse,
                DistributorDrawResponse>): Observable<BaseResponseBean<DistributorDrawResponse>>

    }
}
