/*
 * Backs the transport payment flow with three service calls: loading a delivery solution by id,
 * listing freight options and paying a waybill. Each delegates to RetrofitManager's service and
 * returns its Observable, leaving subscription and threading to the presenter.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.PaySubmitTraportContract
import com.lanlelio.android.mvp.model.bean.requestbean.FreightRequest
import com.lanlelio.android.mvp.model.bean.requestbean.PaysubmitTransportRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PaySubmitTranportResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil
import io.reactivex.Observable

class PaySubmitTranportModelImpl : PaySubmitTraportContract.Model {

    /**
     * The solution id goes to getDeliverySolutionById as given, with no empty check.
     */
    override fun getPaySubmitTraportListRequest(mSolutionId: String): Observable<BaseResponseBean<PaySubmitTranportResponse>> {
        return RetrofitManager.getService().getDeliverySolutionById(mSolutionId)
    }

    /**
     * The freight request is flattened into a map by ObjectToMapUtil, while the response is typed
     * as CouponCategoryListResponse.
     */
    override fun getFreightList(freightRequest: FreightRequest): Observable<BaseResponseBean<CouponCategoryListResponse>> {
        return RetrofitManager.getService().getFreightList(ObjectToMapUtil.changeToMap(freightRequest))
    }

    /**
     * Unlike getFreightList, this sends the request bean itself to payWaybill rather than a map.
     */
    override fun payWaybill(paysubmitTransportRequest: PaysubmitTransportRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
        return RetrofitManager.getService().payWaybill(paysubmitTransportRequest)
    }
}
