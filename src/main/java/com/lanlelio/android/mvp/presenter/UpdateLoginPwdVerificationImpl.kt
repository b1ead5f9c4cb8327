/*
 * Runs the two server checks behind a login-password change: a captcha check, and a check of the
 * current password. getYzm fetches a captcha and stores its id in captchId. checkYzm then sends
 * that id, the typed captcha text and view.mEmail. On success it opens VerificationCodeActivity
 * for a result; on a wrong answer or any error it fetches a fresh captcha. On the other path,
 * encodeBase64 sends the raw password to an encode endpoint and passes the returned string to
 * checkPwd. On success checkPwd opens ResetLoginPwdAc.
 */
package com.lanlelio.android.mvp.presenter

import android.content.Intent

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.RegisterContract
import com.lanlelio.android.mvp.model.RegisterModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.mvp.ui.activity.ResetLoginPwdAc
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdVerificationAc
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil
import com.lanlelio.android.view.PassWordTextInputEditText

class UpdateLoginPwdVerificationImpl : BasePresenter<UpdateLoginPwdVerificationAc, RegisterModelImpl>(), RegisterContract.Presenter {

    /**
     * Holds the id from the most recent successful getYzm, so checkYzm is only meaningful after a
     * captcha has loaded; each reload overwrites it.
     */
    var captchId: String = ""

    override fun getYzm() {
        // The captcha request always carries 11. The view receives the whole response through
        // saveYzm, while only the id is kept here.
        model.getYzmRequest(CaptchIdRequest(11))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CaptchIdResponse>() {
                    override fun call(captchIdRespone: CaptchIdResponse) {
                        captchId = captchIdRespone.captchId.toString()
                        view.saveYzm(captchIdRespone)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun checkYzm() {
        // The request pairs the stored captchId with the text typed into tv_ed_yzm and the view's
        // email, then flattens it to a map through ObjectToMapUtil before posting.
        RetrofitManager.getService().resetPwdCheckCaptch(ObjectToMapUtil.changeToMap(
                CheckCaptchRequest(captchId, view.findViewById<TextInputEditText>(R.id.tv_ed_yzm).text.toString(), view.mEmail)))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckSuccessResponse>() {
                    override fun call(successResponse: CheckSuccessResponse) {
                        if (successResponse.isSuccess) {
                            // The next screen gets the server's uniqueId under the key
                            // graphicCode, type 11 and the email as showContent; 11 is one of the
                            // values VerificationCodePresenterImpl.emailCheck branches on.
                            val intent = Intent(view, VerificationCodeActivity::class.java)
                            intent.putExtra("graphicCode", successResponse.uniqueId)
                            intent.putExtra("type", 11)
                            intent.putExtra("showContent", view.mEmail)
                            view.startActivityForResult(intent, 100)
                        } else {
                            view.showToast("图形验证码不正确")
                            // Reloading replaces both the image and captchId, so the retry is
                            // checked against the new captcha rather than the one just rejected.
                            getYzm()
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        // Transport or server errors also reload the captcha, the same as a wrong
                        // answer.
                        getYzm()
                    }
                })
    }

    /**
     * This is the entry point for the old-password check: the raw text is encoded by the server
     * first, and only the encoded string reaches checkPwd.
     */
    fun encodeBase64(loginpwd: String) {
        RetrofitManager.getService().enCodeBase64(loginpwd).compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<String>() {
                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle
                                .handleExceptionMsg(e))
                    }

                    override fun call(pwds: String) {
                        checkPwd(pwds)
                    }
                })
    }

    fun checkPwd(pwd: String) {
        // The body is a JSON object with a single Password property holding the already encoded
        // value; the backticks are needed because object is a Kotlin keyword.
        val `object` = JsonObject()
        `object`.addProperty("Password", pwd)
        RetrofitManager.getService().checkLoginPwd(`object`)
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                    override fun call(successResponse: CheckCodeResponse) {
                        if (successResponse.isSuccess) {
                            val intent = Intent()
                            intent.setClass(view, ResetLoginPwdAc::class.java)
                            intent.putExtra("type", view.mType)
                            // The old password is read from the input field again when the
                            // response arrives, so ResetLoginPwdAc gets the raw field text, not
                            // the encoded value that was checked.
                            intent.putExtra("oldPwd", view.findViewById<PassWordTextInputEditText>(R.id.updateloginpwd__ed_old_pwd).getEidtTextView().text.toString())
                            view.startActivity(intent)
                        } else {
                            // Unlike the captcha path, a failed password check only shows a toast
                            // and reloads nothing.
                            view.showToast("原证码不正确")
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
