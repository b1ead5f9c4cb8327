/*
 * Adds a login password update to the Base64 encoding contract; the Model returns a
 * LoginSuccessTokenResponse and the View receives its nested TokenInfo.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.UpdateLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import io.reactivex.Observable

interface UpdateLoginPwdContract {
    interface View : EnCodeBase64Contract.View {
        fun updateLoginPwdSuccess(responses: LoginSuccessTokenResponse.TokenInfo)
        fun getUpdateLoginPwdRequestParams(): UpdateLoginPwdRequest
    }

    interface Presenter : EnCodeBase64Contract.Presenter {
        /**
         * Receives the passwords as a list of strings, while the View also offers
         * getUpdateLoginPwdRequestParams to build the UpdateLoginPwdRequest the Model sends.
         */
        fun updateLoginPwd(pwds: List<String>)
    }

    interface Model : EnCodeBase64Contract.Model {
        fun updateLoginPwdRequest(updatePwdRequest: UpdateLoginPwdRequest): Observable<BaseResponseBean<LoginSuccessTokenResponse>>
    }
}
