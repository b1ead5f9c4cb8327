/*
 * Implements BindPhoneContract.Model: code sending reuses the contract's default body, and binding
 * goes straight to the Retrofit service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.BindPhoneContract
import com.lanlelio.android.mvp.model.bean.requestbean.LoginMobileRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class BindPhoneModelImpl : BindPhoneContract.Model {

    /**
     * Only calls super, which here means the default implementation declared in
     * BindPhoneContract.Model; behaviour changes belong there.
     */
    override fun sendPhoneCodeRequest(areaCode: String,
                                      phone: String,
                                      captchCode: String,
                                      captchId: String):
            Observable<BaseResponseBean<IsSuccessResponse>>{
     return super.sendPhoneCodeRequest(areaCode, phone, captchCode, captchId)
    }

    /**
     * The result is typed as Any, so callers get no structured payload.
     */
    override fun bindPhoneRequest(loginMobileRequest: LoginMobileRequest): Observable<BaseResponseBean<Any>> = RetrofitManager.getService().bindPhone(loginMobileRequest)

}
