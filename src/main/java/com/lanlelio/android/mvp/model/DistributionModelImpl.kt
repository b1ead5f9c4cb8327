/*
 * Supplies the distribution home model with merged distributor data and sends withdrawal requests,
 * both through the shared network service.
 */
package com.lanlelio.android.mvp.model

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.DistributionContract
import com.lanlelio.android.mvp.model.bean.responsebean.DistributorMergeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * @Description  取服务器请求数据
 */
class DistributionModelImpl : DistributionContract.Model {

    override fun getDistributorMerge(): Observable<BaseResponseBean<DistributorMergeResponse>> {
        return RetrofitManager.getService().getDistributorMerge()
    }

    override fun postApplyDraw(amount: String): Observable<BaseResponseBean<IsSuccessResponse>> {
        // Same body as in DistributionCommissionDetailsModelImpl: a single Amount property holding
        // the string as given, so any formatting, such as decimal places, is exactly what the
        // caller passed.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Amount", amount)
        return RetrofitManager.getService().postApplyDraw(jsonObject)
    }
}
