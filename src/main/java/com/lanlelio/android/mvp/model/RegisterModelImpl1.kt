package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.RegisterContract1
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class RegisterModelImpl1 : RegisterContract1.Model {
    /**
     * Email registration forwards the request object unchanged, and the response carries a login
     * token type.
     */
    override fun registerRequest(registerRequest: RegisterRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>> {
        return RetrofitManager.getService().registerEmail(registerRequest)
    }
}
