/*
 * Checks an emailed verification code and logs in by mobile number. Both calls return Observables
 * from the Retrofit service.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.VerificationCodeContract
import com.lanlelio.android.mvp.model.bean.requestbean.NewLoginMobileRequest
import com.lanlelio.android.mvp.model.bean.requestbean.VerificationCodeRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.utils.ObjectToMapUtil

import io.reactivex.Observable

class VerificationCodeModelmpl : VerificationCodeContract.Model {


    override fun emailCheck(model: VerificationCodeRequest): Observable<BaseResponseBean<CheckCodeResponse>> {
        // The request is turned into a map by ObjectToMapUtil.changeToMap, and that map is what
        // the service receives, so the field names it sends depend on that conversion.
        return RetrofitManager.getService().emailCheck(ObjectToMapUtil.changeToMap(model))
    }


    /**
     * Unlike emailCheck, this passes the request object through without any conversion.
     */
    override fun LoginMobileRequest(loginMobileRequest: NewLoginMobileRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>> {
        return RetrofitManager.getService().loginByMobile(loginMobileRequest)
    }
}
