/*
 * Changes the login password by sending UpdateLoginPwdRequest to the service's resetLoginPwd
 * endpoint. The reply is typed as LoginSuccessTokenResponse, the same type the mobile login call
 * returns.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.UpdateLoginPwdContract
import com.lanlelio.android.mvp.model.bean.requestbean.UpdateLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class UpdateLoginPwdModelImpl : UpdateLoginPwdContract.Model {
    override fun updateLoginPwdRequest(updatePwdRequest: UpdateLoginPwdRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>> {
        return RetrofitManager.getService().resetLoginPwd(updatePwdRequest)
    }
}
