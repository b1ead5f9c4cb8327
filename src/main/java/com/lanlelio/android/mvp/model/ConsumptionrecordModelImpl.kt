/*
 * Fetches the user's detailed-account (consumption record) list by converting the caller's request
 * object and forwarding it to the shared network service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.UserConsumptionrecordContract
import com.lanlelio.android.mvp.model.bean.requestbean.ConsumptionrecordRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BillListResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil

import io.reactivex.Observable

/**
 * @Description 明细账model实现
 */
class ConsumptionrecordModelImpl: UserConsumptionrecordContract.Model {


    override fun findConsumptionRecordListRequest(request: ConsumptionrecordRequest): Observable<BaseResponseBean<BillListResponse>> {
        // The ConsumptionrecordRequest bean is passed through ObjectToMapUtil.changeToMap first,
        // and only the result reaches getUserConsumptionrecord, so the service gets the converted
        // form and never the bean itself.
        return RetrofitManager.getService().getUserConsumptionrecord(ObjectToMapUtil.changeToMap(request))
    }
}
