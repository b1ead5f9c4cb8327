/*
 * Builds the login password recovery flow from the base64 contract and the mailbox verification
 * code contract. The presenter's forGetLoginPwd takes a base64 string, the kind encodeBase64
 * produces, and the view learns of success through a LoginResponse.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse

import io.reactivex.Observable

/**
 * 通过邮箱找回登录密码
 */
interface ForGetLoginPwdContract {

    interface View : EnCodeBase64Contract.View, MailboxVerificationCodeContract.View {


        /**
         * 通过邮箱找回登录密码
         */
        fun forGetLoginPwdSuccess(loginRespone: LoginResponse)
    }

    interface Presenter : EnCodeBase64Contract.Presenter, MailboxVerificationCodeContract.Presenter {

        /**
         * 通过邮箱找回登录密码
         */
        fun forGetLoginPwd(base64Str: String)
    }

    /**
     * encodeBase64Request and sendEmailRequest are overridden only to call super, so both keep
     * their inherited default bodies and only forGetLoginPwdRequest must be implemented. The super
     * call on sendEmailRequest compiles only because MailboxVerificationCodeContract.Model gives
     * it a default.
     */
    interface Model : EnCodeBase64Contract.Model, MailboxVerificationCodeContract.Model {

        /**
         * 通过邮箱找回登录密码
         */
        fun forGetLoginPwdRequest(forGetLoginPwdRequest: ForGetLoginPwdRequest): Observable<BaseResponseBean<LoginResponse>>

        /**
         * 进行base64加密
         */
        override fun encodeBase64Request(str: String) = super.encodeBase64Request(str)

        /**
         * 发送邮件
         */
        override fun sendEmailRequest(emailRequest: SendResetPasswordEmailRequest) = super.sendEmailRequest(emailRequest)

    }
}
