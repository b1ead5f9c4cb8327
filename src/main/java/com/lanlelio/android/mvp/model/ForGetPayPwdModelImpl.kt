/*
 * Backs the forgot-payment-password flow. Base64 encoding uses the contract's default method.
 * Sending the reset email and resetting the password both call the shared network service here.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.ForGetPayPwdContract
import com.lanlelio.android.mvp.model.bean.requestbean.EmailRequest
import com.lanlelio.android.mvp.model.bean.requestbean.ForGetPayPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class ForGetPayPwdModelImpl: ForGetPayPwdContract.Model {

    override fun encodeBase64Request(str: String): Observable<BaseResponseBean<String>> {
        return super.encodeBase64Request(str)
    }

    override fun sendEmailRequest(emailRequest: EmailRequest): Observable<BaseResponseBean<EmailResponse>> {
        // Unlike the login-password model, this class sends the email itself, using an
        // EmailRequest and sendResetPayPasswordEmail instead of the interface default.
        return RetrofitManager.getService().sendResetPayPasswordEmail(emailRequest)
    }

    override fun forGetPayPwdRequest(forGetPayPwdRequest: ForGetPayPwdRequest): Observable<BaseResponseBean<IsSuccessResponse>> {
        // The payment-password reset returns IsSuccessResponse rather than the LoginResponse
        // returned by the login-password reset.
        return RetrofitManager.getService().resetPayPassword(forGetPayPwdRequest)
    }

}
