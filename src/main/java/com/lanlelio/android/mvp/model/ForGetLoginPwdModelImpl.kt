/*
 * Backs the forgot-login-password flow. Base64 encoding and sending the reset email defer to the
 * default methods on ForGetLoginPwdContract.Model. Only the final password reset calls the shared
 * network service from this class.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ForGetLoginPwdContract
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class ForGetLoginPwdModelImpl : ForGetLoginPwdContract.Model {

    override fun encodeBase64Request(str: String): Observable<BaseResponseBean<String>> {
        // Delegates to the interface's default encodeBase64Request with the string unchanged;
        // sendEmailRequest below defers the same way.
        return super.encodeBase64Request(str)
    }

    override fun sendEmailRequest(emailRequest: SendResetPasswordEmailRequest): Observable<BaseResponseBean<EmailResponse>> {
        return super.sendEmailRequest(emailRequest)
    }

    override fun forGetLoginPwdRequest(forGetLoginPwdRequest: ForGetLoginPwdRequest): Observable<BaseResponseBean<LoginResponse>> {
        // The reset returns a LoginResponse, so a successful reset produces the same response type
        // as a login.
        return RetrofitManager.getService().resetLoginPassword(forGetLoginPwdRequest)
    }
}
