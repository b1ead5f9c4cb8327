/*
 * Declares the contracts for logging in with a mobile number on top of the phone-code sending
 * contracts. The presenter pulls a LoginMobileRequest from the view, passes it to the model and
 * hands the resulting LoginResponse to loginMobileSuccess.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.LoginMobileRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse

import io.reactivex.Observable

interface LoginMobileContract{
    interface View: SendPhoneCodeContract.View{
        fun getLoginMobileRequestParams(): LoginMobileRequest
        fun loginMobileSuccess(loginResponse :LoginResponse)
    }

    interface Presenter : SendPhoneCodeContract.Presenter{
        /**
         * Takes no arguments, because the request data comes from the view's
         * getLoginMobileRequestParams.
         */
        fun  loginMobile()
    }

    interface Model : SendPhoneCodeContract.Model{
        /**
         * This method shares its name with the LoginMobileRequest type it takes as a parameter.
         */
        fun  LoginMobileRequest(loginMobileRequest : LoginMobileRequest): Observable<BaseResponseBean<LoginResponse>>
    }
}
