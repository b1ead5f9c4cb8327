/*
 * Holds Presenter and Model interfaces for checking an email verification code and logging in with
 * a mobile code, with no View interface. It is declared as a class rather than an interface, but
 * it only nests interfaces.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.NewLoginMobileRequest
import com.lanlelio.android.mvp.model.bean.requestbean.VerificationCodeRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import io.reactivex.Observable

class VerificationCodeContract {
    interface Presenter {
        fun emailCheck()
        /**
         * Takes no arguments, so the NewLoginMobileRequest for the Model must be built elsewhere.
         */
        fun LoginMobileRequest()
    }

    interface Model {
        /* *
         *验证验证码是否正确
         */
        fun emailCheck(model: VerificationCodeRequest): Observable<BaseResponseBean<CheckCodeResponse>>

        /* *
         *手机验证码登录
         */
        fun LoginMobileRequest(loginMobileRequest: NewLoginMobileRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    }
}
