/*
 * Resets the login password in two steps. sendEmail sends the user name typed in the email field
 * and hands the returned ResetPasswordKey to the view. After the user enters the code,
 * encodeBase64 has the model encode the new password, and forGetLoginPwd sends it together with
 * that code. Both request objects are fields that are filled again on each call rather than
 * rebuilt, and every error ends as a toast.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.EditText

import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.ResetLoginPwdEmailContract
import com.lanlelio.android.mvp.model.ResetLoginPwdEmailModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdEmailAc2
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

//重置登录密码
class ResetLoginPwdEmailPresenterImpl : BasePresenter<UpdateLoginPwdEmailAc2, ResetLoginPwdEmailModelImpl>(),
    ResetLoginPwdEmailContract.Presenter {
    /**
     * One instance is reused for every sendEmail call; only UserName is set on it.
     */
    val mSendEmailRequest = SendResetPasswordEmailRequest()
    /**
     * Reused by forGetLoginPwd, which overwrites both of its fields before each send.
     */
    val forGetLoginPwdRequest = ForGetLoginPwdRequest()
    override fun sendEmail() {
        model.sendEmailRequest(mSendEmailRequest.apply {
            this.UserName = view.findViewById<EditText>(R.id.updateloginpwd_email2_ed_email).text.toString()
        }).compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<EmailResponse>() {
                override fun call(emailResponse: EmailResponse) {
                    // A null key reaches the view as an empty string.
                    view.sendEmailSuccess(emailResponse.ResetPasswordKey ?: "")
                }

                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }

    override fun forGetLoginPwd(base64Str: String) {
        forGetLoginPwdRequest.Password = base64Str
        // The key sent is the text typed into the code field, not the value sendEmail received,
        // which this presenter does not keep.
        forGetLoginPwdRequest.ResetPasswordKey = view.findViewById<EditText>(R.id.updateloginpwd_email2_ed_yzm).text.toString()
        model.forGetLoginPwdRequest(forGetLoginPwdRequest)
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<LoginResponse>() {
                override fun call(loginResponse: LoginResponse) {
                    view.forGetLoginPwdSuccess(loginResponse)
                }

                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }


    /**
     * Only a successful encoding continues to forGetLoginPwd; on error a toast is shown and
     * nothing is sent.
     */
    override fun encodeBase64(str: String) {
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA<String>())
            .subscribe(object : RxSubscribe<String>() {
                override fun call(result: String) {
                    forGetLoginPwd(result)
                }

                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }

            })
    }


}
