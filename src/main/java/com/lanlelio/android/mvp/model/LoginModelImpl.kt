/*
 * Supplies the login call for the login contract: the request bean goes as-is to the
 * RetrofitManager service, and the returned Observable is handed back for the caller to subscribe
 * to.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.LoginContract
import com.lanlelio.android.mvp.model.bean.requestbean.LoginRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class LoginModelImpl : LoginContract.Model {

    override fun loginRequest(loginRequest: LoginRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>> {
        return RetrofitManager.getService().login(loginRequest)
    }
}
