/*
 * Extends the same mailbox code and Base64 contracts with an email update whose Model call sends a
 * BindEmailRequest and returns a BindEmailResponse.
 */
package com.lanlelio.android.mvp.contract

import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.requestbean.BindEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindEmailResponse
import io.reactivex.Observable

interface UpdateEmailTwoContract {
    interface View : MailboxVerificationCodeContract.View, EnCodeBase64Contract.View {
        fun updateEmailSuccess()
    }

    interface Presenter : MailboxVerificationCodeContract.Presenter, EnCodeBase64Contract.Presenter {
        /**
         * Takes no arguments, so the BindEmailRequest must come from state outside this call;
         * success reaches the View through updateEmailSuccess.
         */
        fun updateEmailMethod()
    }

    interface Model : MailboxVerificationCodeContract.Model, EnCodeBase64Contract.Model {
        fun updateEmailRequest(bindEmailRequest: BindEmailRequest): Observable<BaseResponseBean<BindEmailResponse>>
    }
}
