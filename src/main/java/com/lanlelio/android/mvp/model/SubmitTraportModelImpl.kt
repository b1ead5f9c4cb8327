/*
 * Fetches the waybill delivery list for the transport-submission screen. The request object goes
 * to getWaybillDeliveryList without any change, and the Observable is returned for the caller to
 * subscribe to.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.SubmitTraportContract
import com.lanlelio.android.mvp.model.bean.requestbean.SubmitTraportLogistiscsListRequest
import com.lanlelio.android.mvp.model.bean.responsebean.SubmitTraportLogistiscsListResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class SubmitTraportModelImpl : SubmitTraportContract.Model {
    override fun getSubmitTraportListRequest(submitTraportLogistiscsListRequest: SubmitTraportLogistiscsListRequest): Observable<BaseResponseBean<SubmitTraportLogistiscsListResponse>> {
        return RetrofitManager.getService().getWaybillDeliveryList(submitTraportLogistiscsListRequest)
    }


}
