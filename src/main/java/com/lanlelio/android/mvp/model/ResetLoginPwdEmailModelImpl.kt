package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ResetLoginPwdEmailContract
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class ResetLoginPwdEmailModelImpl : ResetLoginPwdEmailContract.Model {
    /**
     * The request is forwarded unchanged to the password reset call, and the response is typed as
     * a login response.
     */
    override fun forGetLoginPwdRequest(forGetLoginPwdRequest: ForGetLoginPwdRequest): Observable<BaseResponseBean<LoginResponse>> {
        return RetrofitManager.getService().resetLoginPassword(forGetLoginPwdRequest)
    }
}
