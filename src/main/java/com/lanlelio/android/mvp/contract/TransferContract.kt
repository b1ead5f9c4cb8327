/*
 * Declares a transfer submission that the Model sends as a TransportsSubmitRequest, with
 * submitTransferSuccess as the View's result callback.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.TransportsSubmitRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import io.reactivex.Observable

interface TransferContract {
    interface View {
        fun submitTransferSuccess()

        /**
         * Supplies the request from the View, since submitTransfer takes no arguments.
         */
        fun getTransportSubmitRequestParams(): TransportsSubmitRequest
    }

    interface Presenter {
        fun submitTransfer()
    }

    interface Model {
        fun submitTransfer(transportsSubmitRequest:TransportsSubmitRequest): Observable<BaseResponseBean<IsSuccessResponse>>
    }
}
