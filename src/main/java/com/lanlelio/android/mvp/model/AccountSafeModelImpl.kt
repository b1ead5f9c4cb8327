/*
 * Implements AccountSafeContract.Model by forwarding both contract calls straight to the Retrofit
 * service. It returns that service's Observables untouched, so scheduling and error handling fall
 * to whoever subscribes.
 */
package com.lanlelio.android.mvp.model

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.contract.AccountSafeContract
import com.lanlelio.android.mvp.model.bean.requestbean.BindThirdAccountRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindThirdAccountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UserBindingInfoBean
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

class AccountSafeModelImpl : AccountSafeContract.Model {
    override fun getUserBindingInfoRequest(): Observable<BaseResponseBean<UserBindingInfoBean>> =  RetrofitManager.getService().getUserBindingInfo()


    /**
     * The request object is passed through whole, with no mapping or validation here.
     */
    override fun bindThirdAccountRequest(bindThirdAccountRequest: BindThirdAccountRequest): Observable<BaseResponseBean<BindThirdAccountResponse>> = RetrofitManager.getService().bindThirdByAccessToken(bindThirdAccountRequest)

}
