package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.RegisterContract2
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequestNew
import com.lanlelio.android.mvp.model.bean.responsebean.RegisterResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

class RegisterModelImpl2 : RegisterContract2.Model {
    /**
     * Registration by user name and phone forwards the request object unchanged to the service
     * call.
     */
    override fun registerRequest(registerRequest: RegisterRequestNew): Observable<BaseResponseBean<RegisterResponse>> {
        return RetrofitManager.getService().registerByUserNameAndPhone(registerRequest)
    }
}
