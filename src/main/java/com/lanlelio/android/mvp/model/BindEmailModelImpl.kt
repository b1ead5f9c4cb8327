/*
 * Implements BindEmailContract.Model by forwarding the code-sending call and the binding call to
 * the Retrofit service.
 */
package com.lanlelio.android.mvp.model

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.BindEmailContract
import com.lanlelio.android.mvp.model.bean.requestbean.BindEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindEmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class BindEmailModelImpl : BindEmailContract.Model {
    /**
     * Takes a raw Gson JsonObject, so the caller must build its fields by hand; binding instead
     * takes a typed BindEmailRequest.
     */
    override fun sendEmailCodeRequest(jsonObject: JsonObject): Observable<BaseResponseBean<IsSuccessResponse>> = RetrofitManager.getService().sendBindEmailValidateCode(jsonObject)

    override fun bindEmailRequest(jsonObject: BindEmailRequest): Observable<BaseResponseBean<BindEmailResponse>> = RetrofitManager.getService().bindEmail(jsonObject)

}
