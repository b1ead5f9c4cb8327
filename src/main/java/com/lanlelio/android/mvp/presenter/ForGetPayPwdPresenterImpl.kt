/*
 * Runs the reset flow for a payment password by sending an email request and then submitting a new
 * password. sendEmail reads the email field, asks the model for a reset key and hands that key to
 * the view. encodeBase64 first encodes the new password through the model, and its success
 * callback calls forGetPayPwd, so calling encodeBase64 is what starts the reset request. The two
 * request objects are fields, so every call refills and reuses the same instances.
 */
package com.lanlelio.android.mvp.presenter

import com.google.android.material.textfield.TextInputEditText
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ForGetPayPwdContract
import com.lanlelio.android.mvp.model.ForGetPayPwdModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.EmailRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetPayPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.ui.activity.ForGetPayPwdAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class ForGetPayPwdPresenterImpl : BasePresenter<ForGetPayPwdAc, ForGetPayPwdModelImpl>(), ForGetPayPwdContract.Presenter {
    /**
     * Reused across sendEmail calls, and only UserName is rewritten before each send.
     */
    val emailRequest: EmailRequest = EmailRequest()
    /**
     * Both PayPassword and ResetPayPasswordKey are overwritten just before every reset request, so
     * no value from an earlier attempt is sent again.
     */
    val forgetPayPwdRequest: ForGetPayPwdRequest = ForGetPayPwdRequest()
    override fun sendEmail() {
        emailRequest.UserName = view.findViewById<TextInputEditText>(R.id.forgetpaypwd_ed_email).text.toString()
        model.sendEmailRequest(emailRequest).compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<EmailResponse>() {
                    override fun call(result: EmailResponse) {
                        // A null key from the server becomes an empty string, so sendEmailSuccess
                        // always receives a non-null value.
                        view.sendEmailSuccess(result.ResetPasswordKey ?: "")
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun forGetPayPwd(base64Str: String) {
        forgetPayPwdRequest.PayPassword = base64Str
        // The reset key is read from the verification-code field as the user typed it, not taken
        // from the value passed to sendEmailSuccess.
        forgetPayPwdRequest.ResetPayPasswordKey = view.findViewById<TextInputEditText>(R.id.forgetpaypwd_ed_yzm).text.toString()
        model.forGetPayPwdRequest(forgetPayPwdRequest).compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(result: IsSuccessResponse) {
                        view.forGetPayPwdSuccess()
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun encodeBase64(str: String) {
        // The view's progress transformer is not composed here, only on the reset request that
        // follows.
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<String>() {
            override fun call(result: String) {
                // The encoded string becomes the PayPassword of the reset request.
                forGetPayPwd(result)
            }

            override fun error(e: Throwable) {
                // If encoding fails, a toast is shown and no reset request is sent.
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }
}
