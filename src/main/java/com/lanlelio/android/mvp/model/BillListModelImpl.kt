/*
 * Implements BillListContract.Model with two bill queries. Both yield a BillListResponse, so
 * callers can handle either result with the same code.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.BillListContract
import com.lanlelio.android.mvp.model.bean.requestbean.BaseRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RefundRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil

import io.reactivex.Observable

class BillListModelImpl : BillListContract.Model{
    /**
     * The request is flattened to a map by ObjectToMapUtil before the call rather than sent as an
     * object, and the refund query below does the same.
     */
    override fun findRechargeBillListRequest(request: BaseRequest): Observable<BaseResponseBean<BillListResponse>> =RetrofitManager.getService().getUserRechargeRecord(ObjectToMapUtil.changeToMap(request))

    override fun findRefundBillListRequest(request: RefundRequest): Observable<BaseResponseBean<BillListResponse>> = RetrofitManager.getService().getUserRefundRecord(ObjectToMapUtil.changeToMap(request))



}
