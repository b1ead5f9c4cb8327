/*
 * Contracts for sending a reset-password email, where the View receives the resulting code as a
 * string after the presenter calls the model.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * @desc 邮箱验证码
 */
interface  MailboxVerificationCodeContract{
    interface  View{
        fun  sendEmailSuccess(emailCode:String)
    }

    interface Presenter{
        fun  sendEmail()
    }

    interface Model{
        /**
         * Default body delegating straight to the Retrofit service's sendResetPasswordEmail, so
         * implementers inherit the network call without overriding it.
         */
        fun  sendEmailRequest(emailRequest :SendResetPasswordEmailRequest): Observable<BaseResponseBean<EmailResponse>>{
            return RetrofitManager.getService().sendResetPasswordEmail(emailRequest)
        }
    }

}
