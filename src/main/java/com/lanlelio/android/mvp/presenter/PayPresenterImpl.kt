/*
 * Drives the order payment screen: init loads coupons and account info for the view, and paying
 * runs as a chain. encodeBase64 sends the entered password to the model for encoding, and on
 * success passes the encoded string to generateOrderAndPay. That method builds the request from
 * the view's pre-order id and coupon code and reports the result's IsActive flag. checkPayPwd asks
 * the backend service directly, not through the model, whether a pay password exists. Every
 * failure is shown as a toast whose text comes from ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import android.os.Build

import androidx.annotation.RequiresApi

import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.PayContract
import com.lanlelio.android.mvp.model.PayModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.GenerateOrderAndPayRequest
import com.lanlelio.android.mvp.model.bean.responsebean.AccountInfoResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CouponCategoryListResponse
import com.lanlelio.android.mvp.model.bean.responsebean.GenerateOrderAndPayResponse
import com.lanlelio.android.mvp.model.bean.responsebean.PersonalInfoResponse
import com.lanlelio.android.mvp.ui.activity.PayOrderAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class PayPresenterImpl : BasePresenter<PayOrderAc, PayModelImpl>(), PayContract.Presenter {

    /**
     * Marked for Android N (API 24) and later, so lint flags calls from code that may run on older
     * versions.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun encodeBase64(str: String) {
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<String>() {
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }

                override fun call(base64Str: String) {
                    generateOrderAndPay(base64Str)
                }
            })
    }

    /**
     * The parameter is the already encoded password; it goes into PayPassword unchanged, and the
     * view's progress transformer wraps this request.
     */
    override fun generateOrderAndPay(base64Strs: String) {
        val bean = GenerateOrderAndPayRequest()
        bean.PreOrderId = view.preOrderId
        bean.CouponCode = view.mCouponCode
        bean.PayPassword = base64Strs
        model.generateOrderAndPayRequest(bean)
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<GenerateOrderAndPayResponse>() {
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }

                override fun call(result: GenerateOrderAndPayResponse) {
                    view.generateOrderAndPaySuccess(result.IsActive)
                }
            })
    }

    /**
     * Starts both loads at once; neither waits for the other, so their results can reach the view
     * in either order.
     */
    fun init() {
        loadCouponList()
        loadAccountInfo()
    }

    override fun checkPayPwd() {
        RetrofitManager.getService().getPersonalInfo()
            .compose(SchedulersCompat.commonTransformerA()).subscribe(object :
                RxSubscribe<PersonalInfoResponse>() {
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }

                override fun call(result: PersonalInfoResponse) {
                    // Comparing with true turns a null isExistPayPassword into false.
                    view.checkIsPayPwd(result.userInfo.isExistPayPassword == true)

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
                    // A null coupon list leaves the view untouched; otherwise every item is
                    // flagged to show a checkbox before the list is passed on.
                    if (data != null) {
                        for (item in data) {
                            item.isShowCheckBox = true
                        }
                        view.updateCouponListUi(data)
                    }
                }
            })
    }

    /**
     * Only this load uses the view's multiple-status transformer, tying the screen's status
     * display to the account request.
     */
    override fun loadAccountInfo() {
        model.getAccountInfoRequest()
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getMultipleStatusViewTransformer())
            .subscribe(object : RxSubscribe<AccountInfoResponse>() {
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }

                override fun call(result: AccountInfoResponse) {
                    view.initAccountInfo(result)
                }
            })
    }
}
