/*
 * Declares a check for whether a phone must be bound. The Model's default request goes straight to
 * the RetrofitManager service's needBindPhone call, and the View receives the result as a Boolean.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager
import io.reactivex.Observable

interface NeedBindPhoneContract {

    interface View {
        fun neendBindPhoneCallBack(bol: Boolean)
    }

    interface Presenter {
        fun needBindPhone()
    }

    interface Model {

        fun needBindPhoneRequest(): Observable<BaseResponseBean<IsSuccessResponse>> {
            return RetrofitManager.getService().needBindPhone()
        }
    }
}
