/*
 * Email registration contract built on the Base64 encoding contract: the presenter's register
 * takes an already encoded string and the model sends a RegisterRequest.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.model.bean.responsebean.RegisterResponse

import io.reactivex.Observable

/**
 * 说明：注册契约类（邮箱）
 *
 */

interface RegisterContract1 {

    interface Model : EnCodeBase64Contract.Model {

        /**
         * 注册
         */
        fun registerRequest(registerRequest: RegisterRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    }

    /**
     * registerSuccess expects a RegisterResponse, while registerRequest yields a
     * LoginSuccessTokenResponse, so the presenter maps between the two.
     */
    interface View : EnCodeBase64Contract.View {
        /**
         * 注册成功后的回调
         */
        fun registerSuccess(registerResponse: RegisterResponse)
    }


    interface Presenter : EnCodeBase64Contract.Presenter {
        /**
         * 注册
         */
        fun register(base64Str: String)
    }
}
