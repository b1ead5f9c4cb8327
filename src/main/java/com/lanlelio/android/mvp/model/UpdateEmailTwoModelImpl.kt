/*
 * Binds the new email address in the second email-update step. It sends BindEmailRequest to the
 * service's bindEmail endpoint and returns the BindEmailResponse Observable unchanged.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.UpdateEmailTwoContract
import com.lanlelio.android.mvp.model.bean.requestbean.BindEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindEmailResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class UpdateEmailTwoModelImpl : UpdateEmailTwoContract.Model {

    override fun updateEmailRequest(bindEmailRequest: BindEmailRequest): Observable<BaseResponseBean<BindEmailResponse>> {
        return RetrofitManager.getService().bindEmail(bindEmailRequest)
    }
}
