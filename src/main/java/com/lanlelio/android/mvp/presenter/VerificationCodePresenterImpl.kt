/*
 * Handles what happens after the user enters a code on the verification screen. The code is read
 * from MsgInputLayout and verified through either the email or the phone endpoint, always together
 * with view.graphicCode. If the check passes, view.mType decides what comes next: forwarding to
 * SetPasswordActivity or ResetLoginPwdAc, or sending a follow-up request. The follow-up requests
 * (bind check, email activation, mobile binding) end by posting a MergeAccountEvent on EventBus
 * and calling clearOtherAc. Mobile login instead hands the token response to the view.
 */
package com.lanlelio.android.mvp.presenter

import android.content.Intent
import android.widget.Toast

import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.VerificationCodeContract
import com.lanlelio.android.mvp.evnetbus.MergeAccountEvent
import com.lanlelio.android.mvp.model.VerificationCodeModelmpl
import com.lanlelio.android.mvp.model.bean.requestbean.EmailCodeRequest
import com.lanlelio.android.mvp.model.bean.requestbean.NewLoginMobileRequest
import com.lanlelio.android.mvp.model.bean.requestbean.VerificationCodeRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.ui.activity.ResetLoginPwdAc
import com.lanlelio.android.mvp.ui.activity.SetPasswordActivity
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil
import com.lanlelio.android.view.MsgInputLayout

import org.greenrobot.eventbus.EventBus

class VerificationCodePresenterImpl : BasePresenter<VerificationCodeActivity, VerificationCodeModelmpl>(),
        VerificationCodeContract.Presenter {
    //监听验证码之后的操作 邮箱验证 绑定邮箱 和 用户修改密码
    override fun emailCheck() {
        // msgCodeValue is read when the method is called, so the check uses whatever is in the
        // input at that moment.
        val text = view.findViewById<MsgInputLayout>(R.id.msg_input).msgCodeValue
        // graphicCode goes out as EmailCodeId, next to the typed code.
        model.emailCheck(VerificationCodeRequest(EmailCodeId = view.graphicCode, Code = text))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                    override fun call(result: CheckCodeResponse) {
                        // A false result does nothing at all: no toast and no reload, so the user
                        // stays on the screen.
                        if (result.isSuccess) {
                            // mType decides the next step. For example, 4 checks whether the email
                            // can be bound, 9 goes to changePwd, 11 opens ResetLoginPwdAc with
                            // type 2, 12 activates the email, and any other value goes to
                            // setPassword.
                            if (view.mType == 4) {
                                emailisCanbind()
                            } else if (view.mType == 9) {
                                changePwd(view.graphicCode)
                            } else if (view.mType == 11) {
                                val intent = Intent()
                                intent.setClass(view, ResetLoginPwdAc::class.java)
                                // The verified id is forwarded as emailCode, and the outgoing type
                                // is fixed at 2 whatever mType was.
                                intent.putExtra("emailCode", view.graphicCode)
                                intent.putExtra("type", 2)
                                view.forward(intent)
                            } else if (view.mType == 12) {
                                activateEmail()
                            } else {
                                setPassword()
                                //去设置密码
                            }
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    private fun setPassword() {
        // Passes the current mType through unchanged, with showContent as email and graphicCode as
        // emailCode.
        val intent = Intent(view, SetPasswordActivity::class.java)
        intent.putExtra("type", view.mType)
        intent.putExtra("email", view.showContent)
        intent.putExtra("emailCode", view.graphicCode)
        view.forward(intent)
    }

    //进行合并之前的判断
    private fun emailisCanbind() {
        // Only the code id is sent; the second field of EmailCodeRequest is left null.
        RetrofitManager.getService().emailisCanbind(ObjectToMapUtil.changeToMap(EmailCodeRequest(view.graphicCode, null)))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<BindSuccessResponse>() {
                    override fun call(result: BindSuccessResponse) {
                        // Only two outcomes act. Success with an empty recordId leads to
                        // setPassword. A failure that carries a recordId becomes a merge event.
                        // Any other combination, including a null isSuccess, is silently ignored.
                        if (true == result.isSuccess && result.recordId.isNullOrEmpty()) {
                            setPassword()
                        } else if (result.isSuccess == false && !result.recordId.isNullOrEmpty()) {
                            // type is set to 2 on the response before posting; BindMobileRequest
                            // sets 1 in the same situation, so receivers can tell the email path
                            // from the mobile path.
                            result.type = 2
                            EventBus.getDefault().post(MergeAccountEvent(result))
                            view.clearOtherAc()
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    //邮箱激活
    private fun activateEmail() {
        // Only EmailCodeId is filled in. The typed code is not sent again here, because emailCheck
        // has already verified it.
        RetrofitManager.getService().activateEmail(ObjectToMapUtil.changeToMap(VerificationCodeRequest(EmailCodeId = view.graphicCode)))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                    override fun call(result: CheckCodeResponse) {
                        if (result.isSuccess) {
                            Toast.makeText(view, "激活成功", Toast.LENGTH_SHORT).show()
                            // The event carries no payload here, unlike the merge case.
                            EventBus.getDefault().post(MergeAccountEvent())
                            view.clearOtherAc()
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })

    }

    //监听短信验证码之后的操作 手机绑定和合并手机号
    fun phoneCheck() {
        val msgCodeValue = view.findViewById<MsgInputLayout>(R.id.msg_input).msgCodeValue
        // The constructor arguments are positional: the first two are null, graphicCode goes third
        // and the typed code fourth.
        RetrofitManager.getService().phoneCheck(ObjectToMapUtil
                .changeToMap(VerificationCodeRequest(null, null, view.graphicCode, msgCodeValue)))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                    override fun call(result: CheckCodeResponse) {
                        if (result.isSuccess) {
                            // Branching by mType: 10 goes to changePwd, 2 logs in by mobile, and
                            // any other value binds the mobile number.
                            when (view.mType) {
                                10 -> changePwd(view
                                        .graphicCode)
                                2//短信验证登录
                                -> LoginMobileRequest()
                                else -> BindMobileRequest()
                            }
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })

    }

    private fun BindMobileRequest() {
        // Only graphicCode is sent; the typed code was already checked by phoneCheck.
        RetrofitManager.getService().bindMobile(NewLoginMobileRequest(view.graphicCode))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<BindSuccessResponse>() {
                    override fun call(result: BindSuccessResponse) {
                        // Success closes the other activities before posting the event, whereas
                        // the merge branch below posts first. A failure without a recordId does
                        // nothing.
                        if (result.isSuccess == true) {
                            view.clearOtherAc()
                            EventBus.getDefault().post(MergeAccountEvent())
                        } else if (result.isSuccess == false && !result.recordId.isNullOrEmpty()) {
                            result.type = 1
                            EventBus.getDefault().post(MergeAccountEvent(result))
                            view.clearOtherAc()
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    // 短信验证码登陆
    override fun LoginMobileRequest() {
        // Unlike the other follow-ups, this one goes through the model, and on success it hands
        // the whole token response to the view instead of posting an event.
        model.LoginMobileRequest(NewLoginMobileRequest(view.graphicCode))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<LoginSuccessTokenResponse>() {
                    override fun call(result: LoginSuccessTokenResponse) {
                        view.loginMobileSuccess(result)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * Always forwards with type 10. The email extra is 1 when mType is 9 and 2 otherwise, so the
     * phone path with mType 10 sends 2 and the email path with mType 9 sends 1.
     */
    fun changePwd(code: String) {
        val intent = Intent(view, SetPasswordActivity::class.java)
        intent.putExtra("type", 10)
        intent.putExtra("email", if (view.mType == 9)
            1
        else
            2)
        intent.putExtra("emailCode", code)
        view.forward(intent)
    }
}
