/*
 * Loads commission statistics and submits withdrawal requests for the commission details screen.
 * Statistics need no input, while a withdrawal builds its own JSON body from a single amount
 * string.
 */
package com.lanlelio.android.mvp.model

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.DistributionCommissionDetailsContract
import com.lanlelio.android.mvp.model.bean.responsebean.CommissionStatisticsResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class DistributionCommissionDetailsModelImpl : DistributionCommissionDetailsContract.Model {
    override fun getCommissionStatistics(): Observable<BaseResponseBean<CommissionStatisticsResponse>> {
        return RetrofitManager.getService().getCommissionStatistics()
    }
    override fun postApplyDraw(amount: String): Observable<BaseResponseBean<IsSuccessResponse>> {
        // Builds a body with one Amount property that keeps the amount as a JSON string, so
        // "100.50" becomes {"Amount":"100.50"}, not a number; DistributionModelImpl builds the
        // identical body.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Amount", amount)
        return RetrofitManager.getService().postApplyDraw(jsonObject)
    }
}
