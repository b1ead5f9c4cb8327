/*
 * Checks the graphic captcha entered on the mobile login screen and then opens the SMS
 * verification screen. phoneRegisterCheckCaptch reads the captcha id, typed code, area code and
 * phone number from the view. It sends them through the model when mType is 2, and otherwise sends
 * them directly through the Retrofit service as a map. Both branches handle the response the same
 * way: success starts VerificationCodeActivity for a result with request code 200. A rejected code
 * or an error shows a message and calls getYzm, which fetches a new captcha and hands it to
 * view.saveYzm. sendPhoneCode is empty.
 */
package com.lanlelio.android.mvp.presenter

import android.content.Intent
import android.widget.Toast

import com.google.android.material.textfield.TextInputEditText
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.LoginMobileOneContract
import com.lanlelio.android.mvp.model.LoginMobileOneModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.requestbean.CheckCaptchRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.CheckSuccessResponse
import com.lanlelio.android.mvp.ui.activity.LoginMobileOneAc
import com.lanlelio.android.mvp.ui.activity.VerificationCodeActivity
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil
import com.lanlelio.android.view.ClearTextInputEditText

class LoginMobileOnePresenterImpl : BasePresenter<LoginMobileOneAc, LoginMobileOneModelImpl>(), LoginMobileOneContract.Presenter {
    override fun phoneRegisterCheckCaptch() {
        // All four inputs are read once, before the request, so edits made while the request is
        // running are not sent.
        var captchId: String = view.captchId
        var yms: String = view.findViewById<TextInputEditText>(R.id.login_ed_yzm).text.toString()
        var areaCode: String = view.mAreaCode
        var phone: String = view.findViewById<ClearTextInputEditText>(R.id.loginmobile_ed_phone).text.toString()
        // captchId and yms fill the first two parameters by position, and the phone and area code
        // are passed by name.
        val checkCaptchRequest = CheckCaptchRequest(captchId,yms,Phone=phone,AreaCode = areaCode)
        // This braceless if covers the whole chained expression up to subscribe, and the else
        // further down belongs to it.
        if (view.mType == 2)
        model.phoneRegisterCheckCaptch(checkCaptchRequest).compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<CheckSuccessResponse>() {
            override fun call(result: CheckSuccessResponse) {
                if (result.isSuccess) {
                    var intent = Intent(view, VerificationCodeActivity::class.java)
                    // The server's phoneCodeId is passed to the next screen as the graphicCode
                    // extra.
                    intent.putExtra("graphicCode", result.phoneCodeId)
                    intent.putExtra("type", view.mType)
                    // The phone number is read again from the field at success time, so it can
                    // differ from the number that was checked.
                    intent.putExtra("showContent", view.findViewById<ClearTextInputEditText>(R.id.loginmobile_ed_phone).text.toString())
                    // Request code 200 is the value the activity can match when the verification
                    // screen returns.
                    view.startActivityForResult(intent, 200)
                } else {
                    var toast = Toast.makeText(view, "图形验证码错误，请重新输入", Toast.LENGTH_SHORT)
                    toast.show()
                    // A rejected code fetches a new captcha, so the next attempt is checked
                    // against a new id.
                    getYzm()
                }
            }

            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
                // Errors also refresh the captcha, in the same way as a rejected code.
                getYzm()
            }
        })
        else RetrofitManager.getService().phoneBindCheckCaptch(ObjectToMapUtil.changeToMap(checkCaptchRequest))
                .compose(SchedulersCompat.commonTransformerA())
                .subscribe(object : RxSubscribe<CheckSuccessResponse>(){
                    override fun call(result: CheckSuccessResponse) {
                        if (result.isSuccess) {
                            var intent = Intent(view, VerificationCodeActivity::class.java)
                            intent.putExtra("graphicCode", result.phoneCodeId)
                            intent.putExtra("type", view.mType)
                            intent.putExtra("showContent", view.findViewById<ClearTextInputEditText>(R.id.loginmobile_ed_phone).text.toString())
                            view.startActivityForResult(intent, 200)
                        } else {
                            var toast = Toast.makeText(view, "图形验证码错误，请重新输入", Toast.LENGTH_SHORT)
                            toast.show()
                            getYzm()
                        }
                    }

                    override fun error(e: Throwable) {
                        view.showToast(ExceptionHandle.handleExceptionMsg(e))
                        getYzm()
                    }
                })
    }

    override fun sendPhoneCode() {

    }

    override fun getYzm() {
        // The captcha is requested for the current mType, and the response is stored through
        // saveYzm.
        model.getYzmRequest(CaptchIdRequest(view.mType)).compose(SchedulersCompat.commonTransformerA()).subscribe(object : RxSubscribe<CaptchIdResponse>() {
            override fun call(captchIdRespone: CaptchIdResponse) {
                view.saveYzm(captchIdRespone)
            }

            override fun error(e: Throwable) {
                view.showToast(ExceptionHandle.handleExceptionMsg(e))
            }
        })
    }
}
