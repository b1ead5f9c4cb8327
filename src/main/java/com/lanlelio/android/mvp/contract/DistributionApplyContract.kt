/*
 * Contract for applying to become a distributor and sending its SMS code. Presenter and model
 * methods have matching names, and each takes a raw Gson JsonObject instead of a typed request
 * bean, so the payload's fields are not checked at compile time.
 */
package com.lanlelio.android.mvp.contract

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse

import io.reactivex.Observable

/**
 * 推广申请
 */
class DistributionApplyContract {

    interface Presenter {

        /**
         * 申请成为分销员
         */
        fun applyDistributor(jsonObject: JsonObject)

        /**
         * 发送短信验证码
         */
        fun distributionSendPhoneCode(jsonObject: JsonObject)
    }

    /**
     * Each presenter method has a model counterpart of the same name that returns an Observable.
     * The application returns DistributorBoundResponse and the SMS code returns
     * CheckSuccessResponse.
     */
    interface Model {

        /**
         * 申请成为分销员
         */
        fun applyDistributor(jsonObject: JsonObject): Observable<BaseResponseBean<DistributorBoundResponse>>

        /**
         * 发送短信验证码
         */
        fun distributionSendPhoneCode(jsonObject: JsonObject): Observable<BaseResponseBean<CheckSuccessResponse>>
    }
}
