/*
 * Presents the transport payment screen: it loads freight options for the view's initial total,
 * loads the waybill delivery list for the view's solution id, and pays a waybill. Paying is a
 * two-step chain: encodeBase64 encodes the password through the model, stores the result in
 * payPwd, then calls payWaybill. payWaybill takes the request from the view and adds that stored
 * password. Errors in every request show a toast from ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.PaySubmitTraportContract
import com.lanlelio.android.mvp.model.PaySubmitTranportModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.FreightRequest
import com.lanlelio.android.mvp.model.bean.requestbean.PaysubmitTransportRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PaySubmitTranportResponse
import com.lanlelio.android.mvp.ui.activity.PaySubmitTranportAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class PaySubmitTranportPresenterImpl : BasePresenter<PaySubmitTranportAc, PaySubmitTranportModelImpl>(), PaySubmitTraportContract.Presenter {
    /**
     * One request object is kept for the presenter's life; getFreightList overwrites its Amount on
     * each call and reuses it.
     */
    val freightRequest = FreightRequest()

    /**
     * 获取运费列表
     */
    override fun getFreightList() {
        freightRequest.Amount = view.mInitTotalAmount
        model.getFreightList(freightRequest).compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CouponCategoryListResponse>() {
                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                    override fun call(result: CouponCategoryListResponse) {
                        // Freight options arrive as a coupon-type list; null means no update, else
                        // every item is flagged to show a checkbox.
                        var data = result.CouponInfos
                        if (data != null) {
                            for (item in data) {
                                item.isShowCheckBox = true
                            }
                            view.updateFreightListUi(data)
                        }

                    }

                })
    }

    /*********************以下是支付申报单的方法************************************************ */
    var payPwd: String = ""
    /**
     * payPwd is set only here, so a direct call to payWaybill sends whatever this method stored
     * last.
     */
    override fun encodeBase64(str: String) {
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<String>() {
            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }

            override fun call(result: String) {
                payPwd = result
                payWaybill()
            }
        })
    }

    /**
     * This list load is bound to the view's multiple-status transformer, while the pay request
     * uses the progress transformer instead.
     */
    override fun loadPaySubmitTraportList() {
        model.getPaySubmitTraportListRequest(view.mSolutionId).compose(SchedulersCompat.commonTransformerA())
                .compose(view.getMultipleStatusViewTransformer())
                .subscribe(object : RxSubscribe<PaySubmitTranportResponse>() {
                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                    override fun call(result: PaySubmitTranportResponse) {
                        view.updatePaySubmitTraportList(result.WaybillDeliveryInfo)
                    }

                })

    }

    override fun payWaybill() {
        val request: PaysubmitTransportRequest = view.getPaySubmitBillRequestParams()
        // The view builds the rest of the request; the encoded password is set afterwards, so it
        // replaces any PayPassword the view put there.
        request.PayPassword = payPwd
        model.payWaybill(request).compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                    override fun call(result: IsSuccessResponse) {
                        view.payWaybillSuccess(result.IsSuccess)

                    }
                })
    }

    /*********************以上是支付申报单的方法************************************************ */
}
