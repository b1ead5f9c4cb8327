/*
 * Implements phone quick login. Sending the SMS code uses the contract interface's default method,
 * and the login itself goes to the shared network service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.LoginMobileContract
import com.lanlelio.android.mvp.model.bean.requestbean.LoginMobileRequest
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * @Description  手机快捷登录model 实现类
 */
class LoginMobileModelImpl : LoginMobileContract.Model {

    override fun sendPhoneCodeRequest(areaCode: String, phone: String, captchCode: String, captchId: String): Observable<BaseResponseBean<IsSuccessResponse>> {
        // Area code, phone, captcha code and captcha id are all passed through unchanged, so the
        // caller must already hold a captcha code and id before this call.
        return super.sendPhoneCodeRequest(areaCode, phone, captchCode, captchId)
    }

    override fun LoginMobileRequest(loginMobileRequest: LoginMobileRequest): Observable<BaseResponseBean<LoginResponse>> {
        // The method name matches the LoginMobileRequest bean type; the bean is sent to
        // loginByMobilePhone as is.
        return RetrofitManager.getService().loginByMobilePhone(loginMobileRequest)
    }
}
