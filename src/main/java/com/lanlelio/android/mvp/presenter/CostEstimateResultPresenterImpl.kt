/*
 * Requests shipping cost estimates using parameters taken from the view, passing the call through
 * the shared SchedulersCompat transformer and then the view's multiple-status transformer. The
 * whole ShipTypeListResponse goes to updateCostEstimateList, and failures become a toast via
 * ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.CostEstimateContract
import com.lanlelio.android.mvp.model.CostEstimateModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.ShipTypeListResponse
import com.lanlelio.android.mvp.ui.fragment.CostEstimateResultFragement
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class CostEstimateResultPresenterImpl : BasePresenter<CostEstimateResultFragement, CostEstimateModelImpl>(), CostEstimateContract.Presenter {
    override fun loadCostEstimateList() {
        // The parameters are read from the view when the request is built, so the view must have
        // them ready before this call.
        model
                .getCostEstimateListRequest(view.getCostEstimateListRequestParams())
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<ShipTypeListResponse>() {
                    override fun call(result: ShipTypeListResponse) {
                        view.updateCostEstimateList(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

}
