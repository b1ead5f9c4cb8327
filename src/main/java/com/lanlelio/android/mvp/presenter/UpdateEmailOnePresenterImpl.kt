/*
 * Starts the email update flow for UpdateEmailOneAc. sendEmail reads the address typed into the
 * screen's email field and stores it as UserName on a request object kept for the presenter's
 * lifetime. It then sends that request through the model behind the screen's progress transformer.
 * On success the returned ResetPasswordKey goes to the screen, and any failure becomes a toast.
 */
package com.lanlelio.android.mvp.presenter

import androidx.appcompat.widget.AppCompatEditText
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.UpdateEmailOneContract
import com.lanlelio.android.mvp.model.UpdateEmailOneModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.SendResetPasswordEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.EmailResponse
import com.lanlelio.android.mvp.ui.activity.UpdateEmailOneAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.ClearTextInputEditText

class UpdateEmailOnePresenterImpl : BasePresenter<UpdateEmailOneAc, UpdateEmailOneModelImpl>(), UpdateEmailOneContract.Presenter {

    /**
     * The same instance is reused for every send, and each sendEmail call overwrites UserName
     * before the request goes out.
     */
    val mForGetPwdRequest = SendResetPasswordEmailRequest()

    override fun sendEmail() {
        val text: AppCompatEditText = view.findViewById<ClearTextInputEditText>(R.id.updateemail_one_ed_email)
        mForGetPwdRequest.UserName = (text.text.toString())
        model.sendEmailRequest(mForGetPwdRequest).compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<EmailResponse>() {
                    override fun call(result: EmailResponse) {
                        // A missing ResetPasswordKey is passed on as an empty string, so
                        // sendEmailSuccess always receives a non-null value.
                        view.sendEmailSuccess(result.ResetPasswordKey ?: "")
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun encodeBase64(str: String) {
        // No progress transformer is composed here, so no loading indicator is tied to this
        // request, and only errors reach the view.
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<String>() {
                    override fun call(base64Str: String) {
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
