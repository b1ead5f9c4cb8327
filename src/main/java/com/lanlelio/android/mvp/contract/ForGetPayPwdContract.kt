/*
 * Contract for recovering the payment password by email. It builds only on the base64 contract and
 * declares its own sendEmail and sendEmailRequest pair with EmailRequest and EmailResponse,
 * instead of the mailbox verification contract used by the login password flow.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.EmailRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetPayPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse

import io.reactivex.Observable

/**
 * 通过邮箱找回支付密码
 */
interface ForGetPayPwdContract {

    /**
     * sendEmailSuccess hands the view the emailCode string from the email step, while
     * forGetPayPwdSuccess carries nothing.
     */
    interface View : EnCodeBase64Contract.View {


        /**
         * 通过邮箱找回支付密码
         */
        fun forGetPayPwdSuccess()

        /**
         * 通过邮箱找回支付密码
         */
        fun sendEmailSuccess(emailCode: String)
    }

    /**
     * sendEmail takes no arguments, so the email address is not passed in through this method.
     */
    interface Presenter : EnCodeBase64Contract.Presenter {

        /**
         * 通过邮箱找回支付密码
         */
        fun forGetPayPwd(base64Str: String)

        /**
         * 发送邮件
         */
        fun sendEmail()
    }

    /**
     * Only encodeBase64Request has a default, through super; forGetPayPwdRequest and
     * sendEmailRequest must both be implemented.
     */
    interface Model : EnCodeBase64Contract.Model {

        /**
         * 通过邮箱找回支付密码
         */
        fun forGetPayPwdRequest(forGetPayPwdRequest: ForGetPayPwdRequest): Observable<BaseResponseBean<IsSuccessResponse>>

        /**
         * 进行base64加密
         */
        override fun encodeBase64Request(str: String) = super.encodeBase64Request(str)

        /**
         * 发送邮件
         */
        fun sendEmailRequest(emailRequest: EmailRequest): Observable<BaseResponseBean<EmailResponse>>

    }
}
