/*
 * Loads the commodity category list for its screen: the model request passes through the shared
 * SchedulersCompat transformer and then the view's multiple-status transformer, and the response's
 * list is handed to updateProductCategory. Failures are turned into a message by ExceptionHandle
 * and shown as a toast.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.CommodityTypeContract
import com.lanlelio.android.mvp.model.CommodityTypeModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.CommodityTypeResponse
import com.lanlelio.android.mvp.ui.activity.CommodityTypeActivity
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class CommodityTypePresenterImpl : BasePresenter<CommodityTypeActivity, CommodityTypeModelImpl>(), CommodityTypeContract.Presenter {
    /**
     * The list is passed on as received, with no null or empty check in this method.
     */
    override fun loadCommodityTypeCategory() {
        model
                .loadCommodityTypeCategory()
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<CommodityTypeResponse>() {
                    override fun call(result: CommodityTypeResponse) {
                        view.updateProductCategory(result.list)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

}
