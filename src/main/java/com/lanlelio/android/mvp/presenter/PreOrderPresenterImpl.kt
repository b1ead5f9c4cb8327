/*
 * Backs the screen that edits a pre-order: it checks whether a phone must be bound, loads the
 * pre-order's cart items and coupons for the view's pre-order id, and submits the edits the view
 * collects. Each method starts one independent request through the model on the shared schedulers
 * and reports back through a view callback. Failures show a toast from ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.PreOrderContract
import com.lanlelio.android.mvp.model.PreOrderModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PreOrderListResponse
import com.lanlelio.android.mvp.ui.activity.PreOrderAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

/**
 * 编辑预购单
 */
class PreOrderPresenterImpl : BasePresenter<PreOrderAc, PreOrderModelImpl>(), PreOrderContract.Presenter {
    override fun needBindPhone() {
        model.needBindPhoneRequest()
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun error(e: Throwable) {
                        // On failure the callback still runs with false, so the view gets an
                        // answer either way, before the error toast appears.
                        view.neendBindPhoneCallBack(false)
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                    override fun call(result: IsSuccessResponse) {
                        view.neendBindPhoneCallBack(result.NeedBindPhone)
                    }

                })

    }

    /**
     * Cart items come from the result's Shoppingcarts; this is the only load here bound to the
     * view's multiple-status transformer.
     */
    override fun loadPreOrderList() {
        model.loadPreOrderListRequest(view.preOrderId)
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<PreOrderListResponse>() {
                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                    override fun call(result: PreOrderListResponse) {
                        view.updatePreOrderListUi(result.Shoppingcarts)

                    }
                })
    }

    /**
     * Request parameters are read from the view at call time, the progress transformer wraps the
     * submit, and only IsSuccess is passed back.
     */
    override fun preorderModeify() {
        model.preorderModeifyRequest(view.getPreorderModeifyRequestParams())
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }

                override fun call(result: IsSuccessResponse) {
                    view.preorderModeifySuccess(result.IsSuccess)
                }
            })
    }

    override fun loadCouponList() {
        model.getCouponListRequest(view.payableAmount, view.preOrderId)
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<CouponCategoryListResponse>() {
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }

                override fun call(result: CouponCategoryListResponse) {
                    var data = result.CouponInfos
                    // A null coupon list is skipped; otherwise every coupon is marked to show its
                    // checkbox before the view receives the list.
                    if (data != null) {
                        for (item in data) {
                            item.isShowCheckBox = true
                        }
                        view.updateCouponListUi(data)
                    }
                }
            })
    }
}
