/*
 * Contract for binding a phone number, built on SendPhoneCodeContract. Each role extends its
 * counterpart there and adds a bind step. The send-code members are overridden only to call the
 * super default, so their inherited behaviour is unchanged.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.LoginMobileRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse

import io.reactivex.Observable

/**
 * 绑定手机
 *
 */
interface BindPhoneContract {

    interface View:SendPhoneCodeContract.View{
        fun bindPhoneSuccess()
        /**
         * bindPhone takes no arguments, so the request it sends is pulled from the View through
         * this method.
         */
        fun getBindPhoneRequestParams():LoginMobileRequest

        override fun sendPhoneCodeSuccess(result: IsSuccessResponse) {
            super.sendPhoneCodeSuccess(result)
        }
    }

    interface Presenter:SendPhoneCodeContract.Presenter{
        fun bindPhone()
        override fun sendPhoneCode() {
            super.sendPhoneCode()
        }
    }

    interface Model:SendPhoneCodeContract.Model{
        /**
         * The response body is typed Any, and bindPhoneSuccess carries no data back to the View.
         */
        fun bindPhoneRequest(loginMobileRequest: LoginMobileRequest): Observable<BaseResponseBean<Any>>

        override fun sendPhoneCodeRequest(
            areaCode: String,
            phone: String,
            captchCode: String,
            captchId: String
        ): Observable<BaseResponseBean<IsSuccessResponse>> {
            // This delegates to SendPhoneCodeContract.Model's default with the same four arguments
            // in the same order.
            return super.sendPhoneCodeRequest(areaCode, phone, captchCode, captchId)
        }
    }
}
