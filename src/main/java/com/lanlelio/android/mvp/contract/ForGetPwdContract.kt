/*
 * Contract for the forgotten password flow, built on the captcha contract. The view supplies a
 * SendResetPasswordEmailRequest, the model sends it through forgetpwdRequest, and the view is told
 * whether it succeeded. The captcha members are overridden only to forward to
 * IdentifyingCodeContract's defaults.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse

import io.reactivex.Observable

/**
 * 忘记密码
 */
interface ForGetPwdContract {

    interface View : IdentifyingCodeContract.View {


        /**
         * 忘记密码
         */
        fun forGetPwdSuccess(isSuccess: Boolean)

        /**
         * 忘记密码请求参数
         */
        fun getForGetPwdRequestParams(): SendResetPasswordEmailRequest

        /**
         * 获取验证码Id
         */
        override fun saveYzm(captchIdRespone: CaptchIdResponse) {
            // Calls the IdentifyingCodeContract.View default, whose body is empty, so an
            // implementer that doesn't override saveYzm drops the captcha response without any
            // effect.
            super.saveYzm(captchIdRespone)
        }
    }

    interface Presenter : IdentifyingCodeContract.Presenter {

        /**
         * 忘记密码
         */
        fun forgetpwd()

        /**
         * 获取验证码
         */
        override fun getYzm() {
            // Forwards to the empty getYzm default, so calling it does nothing unless an
            // implementation overrides it.
            super.getYzm()
        }
    }

    /**
     * getYzmRequest forwards to the default, which turns the CaptchIdRequest into a map with
     * ObjectToMapUtil before calling getCaptch.
     */
    interface Model : IdentifyingCodeContract.Model {

        /**
         * 忘记密码
         */
        fun forgetpwdRequest(forGetPwdRequest: SendResetPasswordEmailRequest): Observable<BaseResponseBean<IsSuccessResponse>>

        /**
         * 获取验证码Id
         */
        override fun getYzmRequest(captchIdRequest: CaptchIdRequest) = super.getYzmRequest(captchIdRequest)

    }
}
