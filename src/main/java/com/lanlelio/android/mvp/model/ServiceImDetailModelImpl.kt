package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ServiceImDetailContract
import com.lanlelio.android.mvp.model.bean.requestbean.AddServiceImDetailMsgRequest
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceImDetailResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class ServiceImDetailModelImpl : ServiceImDetailContract.Model {


    override fun addMsgRequest(
        mAddServiceImDetailMsgBodyRequest: AddServiceImDetailMsgRequest
    ): Observable<BaseResponseBean<ServiceImDetailResponse.DetailInfo.Message>> {

        return RetrofitManager.getService().addConsultMsg(mAddServiceImDetailMsgBodyRequest)

    }

    /**
     * The type argument is accepted to satisfy the contract but is never sent. Only objectId
     * reaches getConsultDetail, so every type value produces the same request.
     */
    override fun getServiceImDetailListRequest(
        type: Int,
        objectId: String
    ): Observable<BaseResponseBean<ServiceImDetailResponse>> {

        return RetrofitManager.getService().getConsultDetail(objectId)
    }
}
