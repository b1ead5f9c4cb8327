/*
 * Handles the second email screen, UpdateEmailTwoAc, with the same flow as the first email
 * presenter but reading the updateemail_two_ed_email field. sendEmail fills the shared request's
 * UserName from that field and sends it with the screen's progress transformer. It then hands
 * ResetPasswordKey to sendEmailSuccess, or an empty string when the key is absent; errors become
 * toasts. encodeBase64 runs without a progress transformer and reports only errors.
 */
package com.lanlelio.android.mvp.presenter

import androidx.appcompat.widget.AppCompatEditText
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.UpdateEmailTwoContract
import com.lanlelio.android.mvp.model.UpdateEmailTwoModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.ui.activity.UpdateEmailTwoAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.ClearTextInputEditText

class UpdateEmailTwoPresenterImpl : BasePresenter<UpdateEmailTwoAc, UpdateEmailTwoModelImpl>(), UpdateEmailTwoContract.Presenter {

    /**
     * Held for the presenter's lifetime, and UserName is overwritten on every sendEmail call, so
     * an earlier address is never resent.
     */
    val mSendEmailRequest = SendResetPasswordEmailRequest()

    override fun updateEmailMethod() {

    }

    override fun encodeBase64(str: String) {
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<String>() {
                    override fun call(base64Str: String) {
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun sendEmail() {
        // The lookup is typed as ClearTextInputEditText but assigned to AppCompatEditText, so only
        // the base widget's text is used.
        val text: AppCompatEditText = view.findViewById<ClearTextInputEditText>(R.id.updateemail_two_ed_email)
        mSendEmailRequest.UserName = (text.text.toString())
        model.sendEmailRequest(mSendEmailRequest).compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<EmailResponse>() {
                    override fun call(result: EmailResponse) {
                        view.sendEmailSuccess(result.ResetPasswordKey ?: "")
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

}
