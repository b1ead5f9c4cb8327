/*
 * Contract for the distribution center: loading the merged center data and asking for a commission
 * withdrawal. postApplyDraw has the same signature and IsSuccessResponse result as in the
 * commission details contract, but is declared separately here.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorMergeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse

import io.reactivex.Observable

/**
 * 推广中心
 */
class DistributionContract {

    interface Presenter {

        /**
         * 获取推广中心数据
         */
        fun getDistributorMerge()

        /**
         * 佣金提现
         */
        fun postApplyDraw(amount: String)
    }

    /**
     * The model returns Observables; the presenter counterparts only start the requests and return
     * nothing.
     */
    interface Model {

        /**
         * 获取推广中心数据
         */
        fun getDistributorMerge(): Observable<BaseResponseBean<DistributorMergeResponse>>

        /**
         * 佣金提现
         */
        fun postApplyDraw(amount: String): Observable<BaseResponseBean<IsSuccessResponse>>
    }
}
