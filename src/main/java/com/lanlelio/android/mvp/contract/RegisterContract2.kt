/*
 * Registration contract that merges the Base64 encoding and phone-code sending contracts into each
 * of its three roles.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequestNew
import com.lanlelio.android.mvp.model.bean.responsebean.RegisterResponse

import io.reactivex.Observable

/**
 * 说明：注册契约类
 *
 */

interface RegisterContract2 {

    /**
     * Inherits the default sendPhoneCodeRequest body. registerRequest takes a RegisterRequestNew
     * and yields the same RegisterResponse type that registerSuccess receives.
     */
    interface Model : EnCodeBase64Contract.Model, SendPhoneCodeContract.Model {

        /**
         * 注册
         */
        fun registerRequest(registerRequest: RegisterRequestNew): Observable<BaseResponseBean<RegisterResponse>>
    }

    interface View : EnCodeBase64Contract.View, SendPhoneCodeContract.View {
        /**
         * 注册成功后的回调
         */
        fun registerSuccess(registerResponse: RegisterResponse)

    }


    /**
     * register takes the Base64 string. The inherited sendPhoneCode has an empty default body.
     */
    interface Presenter : EnCodeBase64Contract.Presenter, SendPhoneCodeContract.Presenter {
        /**
         * 注册
         */
        fun register(base64Str: String)
    }


}
