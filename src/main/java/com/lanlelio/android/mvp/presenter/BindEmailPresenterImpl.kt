/*
 * Drives email binding in two steps: sendEmailCode asks the server to send a code, then bindEmail
 * submits the code the user entered. Both go through the model and commonTransformerA(), report
 * success to BindEmailAc and show a formatted toast on error. The request objects are fields
 * reused across calls.
 */
package com.lanlelio.android.mvp.presenter

import com.google.gson.JsonObject
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.BindEmailContract
import com.lanlelio.android.mvp.model.BindEmailModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.BindEmailRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindEmailResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.ui.activity.BindEmailAc
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat

/**
 * @Description 绑定邮箱
 */
class BindEmailPresenterImpl : BasePresenter<BindEmailAc, BindEmailModelImpl>(), BindEmailContract.Presenter {
    /**
     * Reused for every bind attempt. Only ActivationCode is set here, so any other fields keep
     * whatever they already held.
     */
    val mBindEmailRequest = BindEmailRequest()

    /**
     * @Description 绑定邮箱
     */
    override fun bindEmail(emailCode: String) {
        mBindEmailRequest.ActivationCode = emailCode
        model.bindEmailRequest(mBindEmailRequest)
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<BindEmailResponse>() {
                override fun call(result: BindEmailResponse) {

                    view.bindEmailSuccess(result)
                }

                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }

    val jsonObject = JsonObject()

    /**
     * @Description 发送邮箱验证码
     */
    override fun sendEmailCode(email: String) {
        // The same JsonObject is reused, and adding "Email" again replaces the earlier value. Each
        // request therefore carries only the latest address.
        jsonObject.addProperty("Email", email)
        model.sendEmailCodeRequest(jsonObject)
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                override fun call(result: IsSuccessResponse) {
                    // The response's success flag is not checked, so any non-error reply counts as
                    // sent.
                    view.sendEmailCode()
                }

                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }
}
