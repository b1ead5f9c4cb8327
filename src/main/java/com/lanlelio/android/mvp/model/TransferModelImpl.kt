/*
 * Submits a transport request and replies with IsSuccessResponse.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.common.extensions.filterNull
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.TransferContract
import com.lanlelio.android.mvp.model.bean.requestbean.TransportsSubmitRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class TransferModelImpl : TransferContract.Model {

    override fun submitTransfer(transportsSubmitRequest: TransportsSubmitRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
        // The service receives what filterNull() returns, not the request object itself.
        return RetrofitManager.getService().transportsSubmit(transportsSubmitRequest.filterNull())
    }


}
