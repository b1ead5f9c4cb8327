/*
 * Supplies the pre-order screen's calls: checking whether a phone binding is needed, loading a
 * pre-order's list by id and submitting a modification, each passed straight to the
 * RetrofitManager service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.PreOrderContract
import com.lanlelio.android.mvp.model.bean.requestbean.PreorderModeifyRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderListResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class PreOrderModelImpl: PreOrderContract.Model {

    /**
     * Takes no input; the answer comes back as an IsSuccessResponse inside the wrapper.
     */
    override fun needBindPhoneRequest(): Observable<BaseResponseBean<IsSuccessResponse>> {
        return RetrofitManager.getService().needBindPhone()
    }

    override fun loadPreOrderListRequest(preOrderId:String): Observable<BaseResponseBean<PreOrderListResponse>> {
        return RetrofitManager.getService().getPreOrderList(preOrderId)
    }

    /**
     * Sends the modify bean itself, not a map, and reports the outcome as IsSuccessResponse.
     */
    override fun preorderModeifyRequest(preorderModeifyRequest: PreorderModeifyRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
        return RetrofitManager.getService().preorderModeify(preorderModeifyRequest)
    }
}
