/*
 * Drives the password screen: encodeBase64 hands the raw input to the model, and the encoded
 * string it returns goes to register, which picks one backend call by view.mType. Type 1
 * registers, 3 recovers the password, 9 and 10 set or change the pay password, and every other
 * value binds an email. The two pay-password calls share successDate, which toasts, stores a flag,
 * posts events and clears other activities. Every call runs through commonTransformerA, and any
 * error reaches the user only as a toast built by ExceptionHandle.
 */
package com.lanlelio.android.mvp.presenter

import android.widget.Toast

import com.google.gson.JsonObject
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.common.extensions.clearOtherAc
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.RegisterContract1
import com.lanlelio.android.mvp.evnetbus.CheckPayPwdEvent
import com.lanlelio.android.mvp.evnetbus.MergeAccountEvent
import com.lanlelio.android.mvp.evnetbus.SetEevent
import com.lanlelio.android.mvp.evnetbus.UpdateMineDataEvent
import com.lanlelio.android.mvp.model.RegisterModelImpl1
import com.lanlelio.android.mvp.model.bean.requestbean.EmailCodeRequest
import com.lanlelio.android.mvp.model.bean.requestbean.RegisterRequest
import com.lanlelio.android.mvp.model.bean.responsebean.BindSuccessResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckCodeResponse
import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse
import com.lanlelio.android.mvp.ui.activity.SetPasswordActivity
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.SpUtils
import com.lanlelio.android.view.ClearTextInputEditText

import org.greenrobot.eventbus.EventBus

class RegisterPresenterImpl1 : BasePresenter<SetPasswordActivity, RegisterModelImpl1>(), RegisterContract1.Presenter {


    /**
     * register receives the model's encoded result, never str itself.
     */
    override fun encodeBase64(str: String) {
        model.encodeBase64Request(str).compose(SchedulersCompat.commonTransformerA<String>())
            .subscribe(object : RxSubscribe<String>() {
                override fun call(result: String) {
                    register(result)
                }

                // If encoding fails, register is never called and no request is sent.
                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }

            })
    }

    /**
     * view.mType is read when this runs; 1, 3, 9 and 10 have their own branches, and any other
     * value, such as 0, falls into the final email-binding branch.
     */
    override fun register(base64Str: String) {
        //注册
        if (view.mType == 1) {
            // The username is read from the ed_username field at this moment and sent with
            // view.emailCode and the encoded password.
            model.registerRequest(
                RegisterRequest(
                    view.emailCode,
                    base64Str,view.findViewById<ClearTextInputEditText>(R.id.ed_username).text.toString()
                )
            ).compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<LoginSuccessTokenResponse>() {
                    override fun call(result: LoginSuccessTokenResponse) {
                        // A response without tokenInfo ends quietly, with no success callback and
                        // no toast.
                        if (result?.tokenInfo != null) {
                            view.registerSuccess(result)
                        }

                    }

                    override fun error(throwable: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                    }
                })
        } else if(view.mType==3){
            //找回密码
            RetrofitManager.getService().findPWD(EmailCodeRequest(view.emailCode,base64Str))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<LoginSuccessTokenResponse>() {
                    override fun call(result: LoginSuccessTokenResponse) {
                        // As in registration, a missing tokenInfo produces neither findPwdSuccess
                        // nor a message.
                        if (result.tokenInfo != null) {
                            view.findPwdSuccess(result)
                        }
                    }

                    override fun error(throwable: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                    }
                })

        }else if(view.mType==9){
            // The pay-password calls add no progress transformer, and for type 9 no email code is
            // sent.
            setPwd(base64Str)
        }else  if(view.mType==10){
            // Type 10 also sends view.emailCode and a type taken from the launching intent.
            chagePwd(base64Str)
        }else{
            //邮箱绑定
            RetrofitManager.getService().emailBind(EmailCodeRequest(view.emailCode, base64Str))
                .compose(SchedulersCompat.commonTransformerA())
                .compose(view.getPrgressTransformer())
                .subscribe(object : RxSubscribe<BindSuccessResponse>() {
                    override fun call(result: BindSuccessResponse) {
                        // Comparing with true makes a null isSuccess count as failure, so only an
                        // explicit true reaches bindMobileSuccess.
                        if (result.isSuccess == true) {

                            view.bindMobileSuccess("")
                        } else {
                            // This branch toasts a failed result, whereas the token and
                            // pay-password branches drop an unsuccessful result silently.
                            view.showToast("绑定失败")
                        }
                    }

                    override fun error(throwable: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                    }
                })
        }
    }
    /**
     * Runs only after setPwd or chagePwd gets isSuccess; type 10 picks the "changed" toast and
     * every other type the "set" one.
     */
    private fun successDate() {
        if (10==view.mType){
            Toast.makeText(view, "支付密码修改成功", Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(view, "支付密码设置成功", Toast.LENGTH_SHORT).show()
        }

        // The PAYPWD flag is written before any event is posted.
        SpUtils.put("PAYPWD", true)
        // Four events are posted in this order on the default bus.
        EventBus.getDefault().post(SetEevent())
        EventBus.getDefault().post(CheckPayPwdEvent())

        EventBus.getDefault().post(MergeAccountEvent())
        EventBus.getDefault().post(UpdateMineDataEvent())
        // Clearing the other activities comes last, after every event has been posted.
        view.clearOtherAc()
    }
    //设置支付密码
    private fun setPwd(pwd: String) {
        val obj = JsonObject()
        // The key is sent exactly as written, capital P here, while chagePwd uses lowercase
        // "password".
        obj.addProperty("Password", pwd)
        RetrofitManager.getService().setPayPwd(obj)
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                override fun call(result: CheckCodeResponse) {
                    // A result that is not successful is dropped without a toast; only thrown
                    // errors are shown.
                    if (result.isSuccess) {
                        successDate()
                    }
                }

                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }

    //修改支付密码
    private fun chagePwd(pwd: String) {
        val obj = JsonObject()
        obj.addProperty("password", pwd)
        // The type comes from the intent extra "email"; if the activity was started without it, 4
        // is sent.
        obj.addProperty("type", view.intent.getIntExtra("email", 4))
        obj.addProperty("code", view.emailCode)
        // The body carries password, type and code, and like setPwd this call shows no progress
        // indicator.
        RetrofitManager.getService().changePayPwd(obj)
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<CheckCodeResponse>() {
                override fun call(result: CheckCodeResponse) {
                    if (result.isSuccess) {
                        successDate()
                    }
                }

                override fun error(throwable: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(throwable))
                }
            })
    }

}
