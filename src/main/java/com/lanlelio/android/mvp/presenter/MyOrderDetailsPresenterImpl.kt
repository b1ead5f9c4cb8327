/*
 * Drives the order details screen. It fetches one order for the activity and sends the cancel,
 * confirm-receipt and delete requests for it, each as an RxJava chain that runs from the model
 * through two transformers to a subscriber calling back into the view. The order to load is named
 * by view.mOrderId, while the three actions take their request body from
 * view.getOrderActionRequestParams(). Loading goes through the view's multiple-status transformer
 * and the actions through its progress transformer. Every failure turns into a toast text from
 * ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.MyOrderDetailsContract
import com.lanlelio.android.mvp.model.MyOrderDetailsModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderDetailsResponse
import com.lanlelio.android.mvp.ui.activity.MyOrderDetailsAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

/**
 * Loads one order (view.mOrderId) and runs the cancel, delete and confirm-receipt actions on it.
 */
class MyOrderDetailsPresenterImpl : BasePresenter<MyOrderDetailsAc, MyOrderDetailsModelImpl>(), MyOrderDetailsContract.Presenter {

    override fun loadOrderDetails() {
        // The whole response is handed to updateOrderDetailsUi, and no field of it is read here.
        // The scheduling transformer is composed before the view's status transformer.
        model.getOrderDetailsRequest(view.mOrderId)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer<MyOrderDetailsResponse>())
                .subscribe(object : RxSubscribe<MyOrderDetailsResponse>() {
                    override fun call(result: MyOrderDetailsResponse) {
                        view.updateOrderDetailsUi(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun cancelOrder() {
        // Cancel, confirm receipt and delete differ only in the model call and the view callback.
        // The presenter keeps no state about the outcome, so what the screen does after success is
        // up to the view.
        model.cancelOrderRequest(view.getOrderActionRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer<IsSuccessResponse>())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.cancelOrderSuccess()
                    }

                    override fun error(e: Throwable) {
                        // On failure no success callback runs. The user only sees the message
                        // built by ExceptionHandle.handleExceptionMsg.
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun confirmReceipt() {
        model.confirmReceipt(view.getOrderActionRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer<IsSuccessResponse>())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.confirmReceiptSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun delOrder() {
        model.delOrderRequest(view.getOrderActionRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer<IsSuccessResponse>())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.delOrderSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
