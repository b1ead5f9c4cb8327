/*
 * Backs the service chat screen: getServiceImDetailList loads a conversation chosen by an intent
 * type and view.mObjectId and passes the whole response to the view. addMsg sends the parameters
 * the view builds and reports back only the success flag. Errors from either call become toasts.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ServiceImDetailContract
import com.lanlelio.android.mvp.model.ServiceImDetailModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.ServiceImDetailResponse
import com.lanlelio.android.mvp.ui.activity.ServiceImAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class ServiceImDetailPresenterImpl : BasePresenter<ServiceImAc, ServiceImDetailModelImpl>(),
    ServiceImDetailContract.Presenter {
    override fun addMsg() {
        // No progress transformer is applied here, so sending a message shows no loading
        // indicator.
        model.addMsgRequest(view.getServiceImDetailRequestParams())
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<ServiceImDetailResponse.DetailInfo.Message>() {
                override fun call(addMsgResponse: ServiceImDetailResponse.DetailInfo.Message) {
                    // Only IsSuccess of the returned message reaches the view; the rest is
                    // dropped.
                    view.addMsgResult(addMsgResponse.IsSuccess)
                }

                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }


    override fun getServiceImDetailList() {
        // A null intent and a missing SERVICE_IM_TYPE extra both send type 0.
        model.getServiceImDetailListRequest(view.intent?.getIntExtra("SERVICE_IM_TYPE", 0) ?: 0, view.mObjectId)
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<ServiceImDetailResponse>() {
                override fun call(serviceImDetailResponse: ServiceImDetailResponse) {
                    view.updateServiceImDetailList(serviceImDetailResponse)
                }
                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }
}
