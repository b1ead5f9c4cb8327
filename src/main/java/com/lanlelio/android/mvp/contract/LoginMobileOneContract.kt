/*
 * Groups the contracts for a phone-registration captcha check, combining the identifying-code and
 * phone-code contracts; unlike its siblings it is a class, and its View adds no methods of its
 * own.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse

import io.reactivex.Observable

class LoginMobileOneContract{
    interface View: IdentifyingCodeContract.View, SendPhoneCodeContract.View {
    }

    interface Presenter : IdentifyingCodeContract.Presenter, SendPhoneCodeContract.Presenter{
        /**
         * Takes no arguments, while the model method of the same name needs a CheckCaptchRequest,
         * so the presenter must supply that request.
         */
        fun  phoneRegisterCheckCaptch()
    }

    interface Model : SendPhoneCodeContract.Model, IdentifyingCodeContract.Model{
        fun phoneRegisterCheckCaptch(checkYzmRequest : CheckCaptchRequest): Observable<BaseResponseBean<CheckSuccessResponse>>
    }
}
