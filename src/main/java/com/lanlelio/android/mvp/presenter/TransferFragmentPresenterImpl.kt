/*
 * Submits a transfer for TransferFragment. The fragment supplies the request parameters. The
 * model's call passes through the common scheduler transformer and then the fragment's progress
 * transformer. The result comes back to the fragment either as the submitTransferSuccess callback
 * or as a toast carrying the message that ExceptionHandle derives from the error.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.TransferContract
import com.lanlelio.android.mvp.model.TransferModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.ui.fragment.TransferFragment
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class TransferFragmentPresenterImpl : BasePresenter<TransferFragment, TransferModelImpl>(), TransferContract.Presenter {

    override fun submitTransfer() {
        model.submitTransfer(view.getTransportSubmitRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getProgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.submitTransferSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
