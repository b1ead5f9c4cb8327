/*
 * Logs in with a phone number. It sends the parameters built by the view through the model, with
 * the view's progress transformer applied. A successful LoginResponse goes to loginMobileSuccess,
 * and any failure is shown as a toast.
 */
package com.lanlelio.android.mvp.presenter

import com.google.gson.JsonObject
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.LoginMobileContract
import com.lanlelio.android.mvp.model.LoginMobileModelImpl
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.ui.activity.LoginMobileTwoAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class LoginMobilePresenterImpl : BasePresenter<LoginMobileTwoAc, LoginMobileModelImpl>(), LoginMobileContract.Presenter {

    val jsonObject = JsonObject()
    override fun sendPhoneCode() {
        // Only delegates to the inherited implementation.
        super.sendPhoneCode()
    }

    override fun loginMobile() {
        // The parameters are taken from the view at call time, so each login sends the current
        // contents of the form.
        model.LoginMobileRequest(view.getLoginMobileRequestParams()).compose(SchedulersCompat.commonTransformerA()).
                compose(view.getPrgressTransformer()).subscribe(object : RxSubscribe<LoginResponse>() {
                    override fun call(result: LoginResponse) {
                        view.loginMobileSuccess(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
