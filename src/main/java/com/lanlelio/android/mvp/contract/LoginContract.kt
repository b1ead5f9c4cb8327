/*
 * Declares the login screen's view, presenter and model contracts, each extending the
 * identifying-code and Base64-encoding contracts so one presenter serves all three features. The
 * presenter reads a LoginRequest from the view, sends it through the model, and reports back
 * through loginSuccess or needPhone.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.LoginRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse

import io.reactivex.Observable

interface  LoginContract{
    interface  View: IdentifyingCodeContract.View, EnCodeBase64Contract.View{
        fun getLoginRequestParams(): LoginRequest
        fun loginSuccess(loginRespone: LoginResponse)
        fun needPhone(isSuccessResponse: IsSuccessResponse)
    }

    interface Presenter : IdentifyingCodeContract.Presenter, EnCodeBase64Contract.Presenter{
        /**
         * The encoded string arrives as a parameter, while the remaining login fields are fetched
         * from the view through getLoginRequestParams.
         */
        fun login(base64Str: String)
    }

    interface Model: IdentifyingCodeContract.Model, EnCodeBase64Contract.Model{
        /**
         * Returns a token response type, not the LoginResponse the view receives, so the presenter
         * has to bridge the two.
         */
        fun  loginRequest(loginRequest: LoginRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    }
}
