/*
 * Contract for commission details and withdrawal. The presenter methods take the same arguments as
 * the model methods and return nothing, while the model returns Observables of the statistics and
 * of an IsSuccessResponse.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.CommissionStatisticsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse

import io.reactivex.Observable

/**
 * 推广佣金详情
 */
class DistributionCommissionDetailsContract {

    interface Presenter {

        /**
         * 获取推广佣金详细
         */
        fun getCommissionStatistics()

        /**
         * 推广佣金提现
         */
        fun postApplyDraw(amount: String)
    }

    /**
     * amount is passed as a String, so no numeric type is enforced at this point.
     */
    interface Model {

        /**
         * 获取推广佣金详细
         */
        fun getCommissionStatistics(): Observable<BaseResponseBean<CommissionStatisticsResponse>>

        /**
         * 推广佣金提现
         */
        fun postApplyDraw(amount: String): Observable<BaseResponseBean<IsSuccessResponse>>
    }
}
