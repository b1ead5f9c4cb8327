/*
 * Adds a captcha check to the identifying-code contract and declares no View of its own.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse

import io.reactivex.Observable

class RegisterContract {
    interface Model : IdentifyingCodeContract.Model {
        fun checkYzm(checkYzmRequest: CheckCaptchRequest): Observable<BaseResponseBean<CheckSuccessResponse>>
    }

    interface Presenter : IdentifyingCodeContract.Presenter {
        /**
         * Takes no arguments, so the presenter builds the CheckCaptchRequest itself.
         */
        fun checkYzm()
    }

}
