/*
 * Base64-encodes password fields through the model and then submits them, along either a change
 * path that uses the old password or a reset path that uses an email code. encodeBase64 is the
 * entry point: it picks the path, waits for the needed encodings, and only then calls
 * updateLoginPwd or updateLoginPwdToEmail with the encoded values. The change path hands the new
 * token to the view through the contract. The reset path stores the token, posts it on EventBus
 * and navigates on its own.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.Toast
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.base.MvpActivity
import com.lanlelio.android.mvp.contract.UpdateLoginPwdContract
import com.lanlelio.android.mvp.evnetbus.JsBridgeLoginEvent
import com.lanlelio.android.mvp.model.UpdateLoginPwdModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.EmailCodeRequest
import com.lanlelio.android.mvp.model.bean.requestbean.UpdateLoginPwdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.ui.activity.ResetLoginPwdAc
import com.lanlelio.android.mvp.ui.activity.UpdateLoginPwdActivity
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.rx.function.FunctionStr2
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.PassWordTextInputEditText
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/**
 * Sets the login password in two modes chosen by view.mType (UpdateLoginPwdAc: 1). With 1, the old
 * password comes from the "oldPwd" extra, or the old-password field on UpdateLoginPwdAc. Any other
 * value resets it with the "emailCode" extra.
 */
class UpdateLoginPwdPresenterImpl : BasePresenter<MvpActivity<UpdateLoginPwdPresenterImpl>, UpdateLoginPwdModelImpl>(), UpdateLoginPwdContract.Presenter {

    override fun encodeBase64(str: String) {

        // The elvis binds before ==, so a view that is not a ResetLoginPwdAc, or has a null mType,
        // counts as 1 and takes the old-password path.
        if ((view as? ResetLoginPwdAc)?.mType ?: 1 == 1) {
            // The "oldPwd" extra is used when present, and the old-password field is read only
            // otherwise. zip emits only after both encodings finish, and an error in either one
            // goes to error() without sending any update.
            Observable.zip((view.intent.getStringExtra("oldPwd") ?: view.findViewById<PassWordTextInputEditText>(R.id.updateloginpwd__ed_old_pwd).gEditTextStr().toString()).let {
                model.encodeBase64Request(it).compose(SchedulersCompat.commonTransformerA())
            }
                    , model
                    .encodeBase64Request(view.findViewById<PassWordTextInputEditText>(R.id.updateloginpwd__ed_new_pwd2).gEditTextStr().toString()).compose(SchedulersCompat.commonTransformerA())
                    , FunctionStr2())
                    .subscribe(object : RxSubscribe<List<String>>() {
                        override fun call(pwds: List<String>) {
                            // updateLoginPwd reads indexes 0 and 1, so if FunctionStr2 yields
                            // fewer than two strings nothing is submitted.
                            if (pwds.size >= 2) {
                                updateLoginPwd(pwds)
                            }
                        }

                        override fun error(e: Throwable) {
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        } else {
            // The reset path encodes new_pwd1, while the change path above encodes new_pwd2.
            model
                    .encodeBase64Request(view.findViewById<PassWordTextInputEditText>(R.id.updateloginpwd__ed_new_pwd1).gEditTextStr().toString())
                    .compose(SchedulersCompat.commonTransformerA())
                    .subscribe(object : RxSubscribe<String>() {
                        override fun call(pwds: String) {
                            updateLoginPwdToEmail(pwds)
                        }

                        override fun error(e: Throwable) {
                            view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        }
                    })
        }
    }

    fun updateLoginPwdToEmail(pwds: String) {

        RetrofitManager.getService()
                .resetPWD(EmailCodeRequest(view.intent.getStringExtra("emailCode"), pwds))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<LoginSuccessTokenResponse>() {
                    override fun call(responses: LoginSuccessTokenResponse) {
                        // A missing tokenInfo still stores and posts an empty string, so the saved
                        // "TOKEN" value is overwritten in either case.
                        SpUtils.put("TOKEN", responses.tokenInfo?.getTokenValue() ?: "")
                        EventBus.getDefault().post(JsBridgeLoginEvent(responses.tokenInfo?.getTokenValue()
                                ?: ""))
                        Toast.makeText(view, "修改成功", Toast.LENGTH_SHORT).show()
                        // Navigation runs last, after the token has been stored and broadcast.
                        view.clearOtherAc()
                        view.forwardAndFinish(UpdateLoginPwdActivity::class.java)
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

    /**
     * The first two entries go into UpdateLoginPwdRequest in list order, so callers must pass at
     * least two, as encodeBase64 checks.
     */
    override fun updateLoginPwd(pwds: List<String>) {
        model.updateLoginPwdRequest(UpdateLoginPwdRequest(pwds[0], pwds[1])).compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<LoginSuccessTokenResponse>() {
                    override fun call(result: LoginSuccessTokenResponse) {
                        // A response without tokenInfo produces neither a success callback nor a
                        // toast. The cast requires the attached view to implement
                        // UpdateLoginPwdContract.View.
                        result.tokenInfo?.let {
                            (view as UpdateLoginPwdContract.View).updateLoginPwdSuccess(it)
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                    }
                })
    }

}
