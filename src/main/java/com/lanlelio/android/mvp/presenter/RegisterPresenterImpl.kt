/*
 * Runs the graphic captcha step shared by registration, password recovery and email binding.
 * getYzm fetches a captcha for the view's mType and keeps its id in captchId. checkYzm sends that
 * id with the typed code and email; mType 1 goes through the model, 3 goes to the find-password
 * endpoint, and any other value goes to the bind-email endpoint. On success each branch opens
 * VerificationCodeActivity with request code 100. A mismatch or error fetches a fresh captcha and
 * shows a toast.
 */
package com.lanlelio.android.mvp.presenter

import android.content.Intent

import com.google.android.material.textfield.TextInputEditText
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.RegisterContract
import com.lanlelio.android.mvp.model.RegisterModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.mvp.ui.activity.RegisterAndFindPWActivity
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.ClearTextInputEditText

class RegisterPresenterImpl : BasePresenter<RegisterAndFindPWActivity, RegisterModelImpl>(),
        RegisterContract.Presenter {
    /**
     * Shared between the two methods: each successful getYzm overwrites it, and every branch of
     * checkYzm sends it. checkYzm therefore relies on an earlier getYzm having succeeded.
     */
    var captchId = ""
    override fun getYzm() {
        // The captcha request carries view.mType, so the captcha is issued for the same flow that
        // checkYzm will later check.
        model.getYzmRequest(CaptchIdRequest(view.mType))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CaptchIdResponse>() {
                    override fun call(captchIdRespone: CaptchIdResponse) {
                        // The id is stored before the view is updated, so a checkYzm started after
                        // this point uses the new captcha.
                        captchId = captchIdRespone.captchId.toString()
                        view.saveYzm(captchIdRespone)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    override fun checkYzm() {
        if (view.mType == 1) {
            // The code and email are read from the layout by view id each time the method runs, so
            // they are whatever is typed at that moment.
            model.checkYzm(CheckCaptchRequest(captchId, view.findViewById<TextInputEditText>(R.id.register_ed_yzm).text.toString(), view.findViewById<ClearTextInputEditText>(R.id.register_ed_emil).text.toString()))
                    .compose(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<CheckSuccessResponse>() {
                        override fun call(successResponse: CheckSuccessResponse) {
                            if (successResponse.isSuccess) {
                                // Only the registration branch saves the returned userName under
                                // "Email_Login_Name", using an empty string when it is null.
                                SpUtils.put("Email_Login_Name", successResponse.userName ?: "")
                                val intent = Intent(view, VerificationCodeActivity::class.java)
                                // VerificationCodeActivity receives the uniqueId as graphicCode,
                                // the flow type, and the typed email as showContent. The reply
                                // comes back under request code 100.
                                intent.putExtra("graphicCode", successResponse.uniqueId)
                                intent.putExtra("type", view.mType)
                                intent.putExtra("showContent", view.findViewById<ClearTextInputEditText>(R.id.register_ed_emil).text.toString())
                                view.startActivityForResult(intent, 100)
                            } else {
                                // A rejected code triggers a new captcha before the "graphic code
                                // incorrect" toast, so the next attempt is checked against a new
                                // captchId.
                                getYzm()
                                view.showToast("图形验证码不正确")
                            }
                        }

                        // Network or server errors also refresh the captcha, the same as a
                        // rejected code.
                        override fun error(e: Throwable) {
                            getYzm()
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        } else if (view.mType == 3) {
            // 找回密码
            RetrofitManager.getService().findpwdCheckCaptch(ObjectToMapUtil.changeToMap(CheckCaptchRequest(captchId, view.findViewById<TextInputEditText>(R.id.register_ed_yzm).text.toString(), Email = view.findViewById<ClearTextInputEditText>(R.id.register_ed_emil).text.toString())))
                    .compose(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<CheckSuccessResponse>() {
                        // Same success and failure handling as the registration branch, except
                        // that nothing is saved to SpUtils.
                        override fun call(successResponse: CheckSuccessResponse) {
                            if (successResponse.isSuccess) {
                                val intent = Intent(view, VerificationCodeActivity::class.java)
                                intent.putExtra("graphicCode", successResponse.uniqueId)
                                intent.putExtra("type", view.mType)
                                intent.putExtra("showContent", view.findViewById<ClearTextInputEditText>(R.id.register_ed_emil).text.toString())
                                view.startActivityForResult(intent, 100)
                            } else {
                                getYzm()
                                view.showToast("图形验证码不正确")
                            }
                        }

                        override fun error(e: Throwable) {
                            getYzm()
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        } else {
            // 绑定邮箱
            RetrofitManager.getService().bindEmailCaptch(ObjectToMapUtil.changeToMap(CheckCaptchRequest(captchId, view.findViewById<TextInputEditText>(R.id.register_ed_yzm).text.toString(), view.findViewById<ClearTextInputEditText>(R.id.register_ed_emil).text.toString())))
                    .compose(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<CheckSuccessResponse>() {
                        // Reached for every mType other than 1 and 3. It matches the find-password
                        // handling and also refreshes the captcha on rejection or error.
                        override fun call(successResponse: CheckSuccessResponse) {
                            if (successResponse.isSuccess) {
                                val intent = Intent(view, VerificationCodeActivity::class.java)
                                intent.putExtra("graphicCode", successResponse.uniqueId)
                                intent.putExtra("type", view.mType)
                                intent.putExtra("showContent", view.findViewById<ClearTextInputEditText>(R.id.register_ed_emil).text.toString())
                                view.startActivityForResult(intent, 100)
                            } else {
                                getYzm()
                                view.showToast("图形验证码不正确")
                            }
                        }

                        override fun error(e: Throwable) {
                            getYzm()
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        }
    }

}
