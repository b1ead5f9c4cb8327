/*
 * Presenter for the refund application screen. Refund reasons come synchronously from the model
 * and go straight to the view. The refund request takes its parameters from the view, runs through
 * the shared scheduler and progress transformers, and reports either the returned success flag or
 * a toast with the error message.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.RefundContract
import com.lanlelio.android.mvp.model.ApplyRefundModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.ui.activity.ApplyRefundAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class RefundPresenterImpl : BasePresenter<ApplyRefundAc, ApplyRefundModelImpl>(), RefundContract.Presenter {

    /**
     * 加载申请退款原因
     */
    override fun loadRefundCauseData() {
        // The call is plain and synchronous, with no Rx stream or progress handling.
        view.updateRefundCauseListUi( model.getRefundCauseData())
    }

    override fun applyRefund() {
        model.applyRefundRequest(view.getApplyRefundRequestParmas())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        // The IsSuccess flag is forwarded as is, so the view must handle a false
                        // reply itself.
                        view.applyRefundSuccess(result.IsSuccess)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
