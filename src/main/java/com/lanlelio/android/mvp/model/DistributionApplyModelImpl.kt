/*
 * Drives the apply-to-become-distributor flow. One call asks for a phone verification code and
 * another submits the application. Both forward a caller-built Gson JsonObject to the shared
 * network service without reading or adding fields.
 */
package com.lanlelio.android.mvp.model

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.DistributionApplyContract
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorBoundResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * @Description  申请成为分销商Model实现类
 */
class DistributionApplyModelImpl : DistributionApplyContract.Model {

    override fun distributionSendPhoneCode(jsonObject: JsonObject): Observable<BaseResponseBean<CheckSuccessResponse>> {
        return RetrofitManager.getService().distributionSendPhoneCode(jsonObject)
    }

    override fun applyDistributor(jsonObject: JsonObject): Observable<BaseResponseBean<DistributorBoundResponse>> {
        // The application body is sent exactly as the caller built it, so every field it needs
        // must already be set before this call.
        return RetrofitManager.getService().applyDistributor(jsonObject)

    }

}
