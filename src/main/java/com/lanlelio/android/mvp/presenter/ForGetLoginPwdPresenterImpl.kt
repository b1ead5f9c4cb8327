/*
 * Runs a two-step login-password reset. sendEmail sends the account name typed in the email field
 * and passes the returned reset key to the view, or an empty string if it is null. Later,
 * encodeBase64 has the model encode the new password and chains into forGetLoginPwd. That call
 * sends the encoded password together with the key the user typed into the code field. Both
 * requests reuse one request object each, held for the life of the presenter, and errors from
 * every step are shown as a toast.
 */
package com.lanlelio.android.mvp.presenter

import com.google.android.material.textfield.TextInputEditText
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ForGetLoginPwdContract
import com.lanlelio.android.mvp.model.ForGetLoginPwdModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.ui.activity.ForGetLoginPwdActivity
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

class ForGetLoginPwdPresenterImpl : BasePresenter<ForGetLoginPwdActivity,
        ForGetLoginPwdModelImpl>(), ForGetLoginPwdContract.Presenter {
    override fun sendEmail() {
        // The email field's text is sent as the UserName of the reset request.
        mSendResetPasswordEmailRequest.UserName = view.findViewById<TextInputEditText>(R.id.forgetloginpwd_ed_email).text.toString()
        // The view's progress transformer keeps a progress indicator up for the duration of the
        // request.
        model.sendEmailRequest(mSendResetPasswordEmailRequest).compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer()).subscribe(object : RxSubscribe<EmailResponse>() {
            override fun call(result: EmailResponse) {
                view.sendEmailSuccess(result.ResetPasswordKey?:"")
            }

            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }

    /**
     * A single instance whose fields are overwritten on every send.
     */
    val mSendResetPasswordEmailRequest = SendResetPasswordEmailRequest()
    override fun forGetLoginPwd(base64Str: String) {
        forGetLoginPwdRequest.Password = base64Str
        // The key is read from the code input rather than from the value returned by sendEmail.
        forGetLoginPwdRequest.ResetPasswordKey = view.findViewById<TextInputEditText>(R.id.forgetloginpwd_ed_yzm).text.toString()
        model.forGetLoginPwdRequest(forGetLoginPwdRequest).compose(SchedulersCompat.commonTransformerA()).compose(view.getPrgressTransformer()).subscribe(object : RxSubscribe<LoginResponse>() {
            override fun call(result: LoginResponse) {
                view.forGetLoginPwdSuccess(result)
            }

            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        }
        )
    }

    override fun encodeBase64(str: String) {
        // Encoding runs through the model as an Observable without a progress transformer; only a
        // successful result continues into forGetLoginPwd.
        model.encodeBase64Request(str)
                .compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<String>() {
                    override fun call(result: String) {
                        forGetLoginPwd(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }

                })
    }

    /**
     * A single instance refilled with the password and key before each reset call.
     */
    val forGetLoginPwdRequest = ForGetLoginPwdRequest()
}
