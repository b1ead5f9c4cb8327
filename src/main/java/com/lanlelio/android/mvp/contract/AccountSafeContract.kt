/*
 * Defines the account-security screen's three roles. Each Presenter action pairs with a Model
 * request that returns an Observable of BaseResponseBean, and with a View callback that takes the
 * result.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.BindThirdAccountRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindThirdAccountResponse
import com.lanlelio.android.mvp.model.bean.responsebean.UserBindingInfoBean

import io.reactivex.Observable

interface AccountSafeContract {
    interface View {
        /**
         * The bean is nullable, so a View must cope with a missing binding record. The bind-result
         * callback gets a non-null response.
         */
        fun showUserBindingInfo(bean: UserBindingInfoBean?)
        fun showBindThirdAccountInfo(bean: BindThirdAccountResponse)
        /**
         * bindThirdAccount takes no arguments, so the request body has to be pulled from the View
         * through this method.
         */
        fun getBindThirdAccountParams(): BindThirdAccountRequest
    }

    interface Presenter {
        fun getUserBindingInfo()
        fun bindThirdAccount()
    }

    interface Model {
        fun getUserBindingInfoRequest(): Observable<BaseResponseBean<UserBindingInfoBean>>
        fun bindThirdAccountRequest(bindThirdAccountRequest: BindThirdAccountRequest): Observable<BaseResponseBean<BindThirdAccountResponse>>
    }
}
