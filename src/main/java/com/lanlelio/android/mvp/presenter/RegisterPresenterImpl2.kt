/*
 * Runs the second registration screen: sendPhoneCode asks the model to send a code to the entered
 * number, and the registration path first has the model encode the password, then register sends
 * it with values read from the screen. Results go back to RegisterActivity2 callbacks, and errors
 * are shown as toasts. Both network calls run under the activity's progress transformer.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.EditText

import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.RegisterContract2
import com.lanlelio.android.mvp.model.RegisterModelImpl2
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RegisterResponse
import com.lanlelio.android.mvp.ui.activity.RegisterActivity2
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.ClearEditText

class RegisterPresenterImpl2 : BasePresenter<RegisterActivity2, RegisterModelImpl2>(), RegisterContract2.Presenter {
    /**
     * register gets the model's encoded string, never str; a failed encoding sends nothing.
     */
    override fun encodeBase64(str: String) {
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA<String>())
            .subscribe(object : RxSubscribe<String>() {
                override fun call(result: String) {
                    register(result)
                }

                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }

            })
    }

    override fun register(base64Str: String) {
        model.registerRequest(
            view.registerRequestParams.apply {
                this.Code = view.findViewById<EditText>(R.id.register2_ed_phoneyzm).text.toString()
                this.Email = view.findViewById<ClearEditText>(R.id.register2_ed_email).text.toString()
                this.UserName = view.findViewById<ClearEditText>(R.id.register2_ed_username).text.toString()
                // Password carries the encoded string produced by encodeBase64.
                this.Password = base64Str
            })
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<RegisterResponse>() {
                override fun call(registerResponse: RegisterResponse) {
                    // The response is passed on without any check of its content.
                    view.registerSuccess(registerResponse)
                }
                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }

    override fun sendPhoneCode() {
        // A null mAreaCode is sent as an empty string; the number is the raw text of the phone
        // field.
        model.sendPhoneCodeRequest(view.mAreaCode ?: "",view.findViewById<ClearEditText>(R.id.register2_ed_phone).text.toString())
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                override fun call(result: IsSuccessResponse) {
                    view.sendPhoneCodeSuccess(result)
                }
                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }
}
