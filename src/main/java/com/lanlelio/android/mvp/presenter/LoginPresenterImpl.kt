/*
 * Drives the login screen's network calls and sends each result back to the attached view. A login
 * attempt begins with encodeBase64, which encodes the entered password through the model and, on
 * success, calls login with the encoded string. login then builds the request from the view's
 * username field, its captcha field and the captcha id the view holds. getYzm fetches a captcha id
 * for the view, and a failed login calls it again. needPhone is a separate query whose answer goes
 * straight to the view.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.TextView
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.mvp.contract.IdentifyingCodeContract
import com.lanlelio.android.mvp.contract.LoginContract
import com.lanlelio.android.mvp.model.LoginModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.LoginRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.ui.activity.LoginActivity
import com.lanlelio.android.mvp.ui.activity.LoginPwdActivity
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.view.ClearTextInputEditText

/**
 * 登录
 */
class LoginPresenterImpl : BasePresenter<MvcActivity, LoginModelImpl>(), LoginContract.Presenter{

    override fun getYzm() {
        val request = CaptchIdRequest(2)
        model.getYzmRequest(request)
                .compose(SchedulersCompat.commonTransformerA<CaptchIdResponse>())
                .subscribe(object : RxSubscribe<CaptchIdResponse>() {
                    // The response goes to the view through IdentifyingCodeContract.View, so the
                    // attached view must implement that interface or this cast throws.
                    override fun call(captchIdRespone: CaptchIdResponse) {
                        (view as IdentifyingCodeContract.View).saveYzm(captchIdRespone)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * base64加密
     * @param str 内容
     */
    override fun encodeBase64(str: String) {
        // Encoding runs asynchronously through the model, so login only runs after an encoded
        // string arrives.
        model.encodeBase64Request(str)
                .compose(SchedulersCompat.commonTransformerA<String>())
                .subscribe(object : RxSubscribe<String>() {
                    override fun call(base64Str: String) {
                        login(base64Str)
                    }

                    override fun error(e: Throwable) {
                        // On failure the login button is re-enabled so the user can try again.
                        view.findViewById<TextView>(R.id.login_btn_pwd).isEnabled = true
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * 登录
     */
    override fun login(base64Str: String) {
        // Formatting with "%s" turns the field's text into a plain String for the request.
        val userName = String.format("%s", view.findViewById<ClearTextInputEditText>(R.id.login_ed_username).text)
        // A LoginActivity supplies its CaptchId property directly. Any other view is cast to
        // LoginContract.View and the id is taken from its request parameters.
        val captchId = (view as? LoginActivity)?.CaptchId ?: (view as LoginContract.View).getLoginRequestParams().CaptchId
        val loginRequest = LoginRequest(userName,
                base64Str, captchId, String.format("%s", view.findViewById<ClearTextInputEditText>(R.id.login_ed_yzm).text))

        model.loginRequest(loginRequest)
                .compose(SchedulersCompat.commonTransformerA<LoginSuccessTokenResponse>())
                .compose(view.getPrgressTransformer())//进度条变换
                .subscribe(object : RxSubscribe<LoginSuccessTokenResponse>() {
                    override fun call(loginRespone: LoginSuccessTokenResponse) {
                        // Only LoginActivity and LoginPwdActivity are handled. Any other view type
                        // makes the cast in the else branch fail.
                        if (view is LoginActivity) (view as LoginActivity).loginSuccess(loginRespone) else (view as LoginPwdActivity).loginSuccess(loginRespone)
                    }

                    override fun error(e: Throwable) {
                        // A failed login first requests a new captcha id, then re-enables the
                        // button and shows the error.
                        getYzm()
                        view.findViewById<TextView>(R.id.login_btn_pwd).isEnabled = true
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * 是否需要手机号注册：结果交给页面的 needPhone 回调
     */
    fun needPhone() {
        // This call goes to the Retrofit service directly instead of through the model.
        RetrofitManager.getService().needPhone()
                .compose(SchedulersCompat.commonTransformerA<IsSuccessResponse>())
                .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                    override fun call(isSuccessResponse: IsSuccessResponse) {
                        (view as LoginContract.View).needPhone(isSuccessResponse)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }
}
