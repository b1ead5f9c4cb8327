/*
 * Covers the first step of phone quick login. Fetching a captcha and sending the phone code use
 * the default methods on LoginMobileOneContract.Model. Checking the captcha is the only call this
 * class makes to the shared network service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.LoginMobileOneContract
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil

import io.reactivex.Observable

/**
 * @Description  手机快捷登录第一步，获取验证码合法性model 实现类
 */
class LoginMobileOneModelImpl: LoginMobileOneContract.Model {

    override fun getYzmRequest(captchIdRequest: CaptchIdRequest): Observable<BaseResponseBean<CaptchIdResponse>> {
        // Delegates to the interface's default getYzmRequest with the CaptchIdRequest unchanged.
        return super.getYzmRequest(captchIdRequest)
    }

    override fun sendPhoneCodeRequest(areaCode: String, phone: String, captchCode: String, captchId: String): Observable<BaseResponseBean<IsSuccessResponse>> {
        // Passes all four values to the interface's default sendPhoneCodeRequest, just as
        // LoginMobileModelImpl does.
        return super.sendPhoneCodeRequest(areaCode, phone, captchCode, captchId)
    }

    override fun phoneRegisterCheckCaptch(checkYzmRequest: CheckCaptchRequest): Observable<BaseResponseBean<CheckSuccessResponse>> {
        // The check request is converted with ObjectToMapUtil.changeToMap before
        // phoneRegisterCheckCaptch, as in the consumption record and coupon models, rather than
        // being sent as a bean.
        return RetrofitManager.getService().phoneRegisterCheckCaptch(ObjectToMapUtil.changeToMap(checkYzmRequest))
    }
}
