/*
 * Fetches the order status tabs for the order activity and hands them to updateOrderNaviListUi.
 * The request runs inside the activity's multiple-status transformer, and a failure shows a toast.
 * init only starts this load.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.MyOrderNaviContract
import com.lanlelio.android.mvp.model.MyOrderModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.MyOrderNaviResponse
import com.lanlelio.android.mvp.ui.activity.MyOrderAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

/**
 * Loads the order status tabs of MyOrderAc.
 */
class MyOrderPresenterImpl : BasePresenter<MyOrderAc, MyOrderModelImpl>(), MyOrderNaviContract.Presenter {

    fun init() {
        loadOrderNaviList()
    }

    override fun loadOrderNaviList() {
        model.getOrderNaviListRequest()
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer<MyOrderNaviResponse>())
                .subscribe(object : RxSubscribe<MyOrderNaviResponse>() {
                    override fun call(result: MyOrderNaviResponse) {
                        // A null StatusList reaches the view as an empty list, so
                        // updateOrderNaviListUi is never given null.
                        view.updateOrderNaviListUi(result.StatusList ?: ArrayList())
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * The order screen shows no delivery addresses.
     */
    override fun getDeliveryOldAddressList() {
    }
}
