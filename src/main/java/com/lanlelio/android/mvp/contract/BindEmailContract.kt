/*
 * Contract for binding an email in two steps. sendEmailCode(email) sends a code, and
 * bindEmail(emailCode) submits it. On success the View receives a BindEmailResponse.
 */
package com.lanlelio.android.mvp.contract

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.BindEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindEmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse

import io.reactivex.Observable

/**
 * 绑定邮箱
 *
 */
interface BindEmailContract {

    interface View{
        fun sendEmailCode()
        fun bindEmailSuccess(bindEmailRespone: BindEmailResponse)
    }

    interface Presenter{
        fun bindEmail(emailCode:String)
        fun sendEmailCode(email:String)
    }

    interface Model{
        /**
         * This takes a raw Gson JsonObject rather than a typed request like bindEmailRequest does,
         * so the caller sets the field names.
         */
        fun sendEmailCodeRequest(jsonObject:JsonObject): Observable<BaseResponseBean<IsSuccessResponse>>
        fun bindEmailRequest(jsonObject: BindEmailRequest): Observable<BaseResponseBean<BindEmailResponse>>
    }
}
