/*
 * Runs the phone-binding flow. getYzm fetches an image captcha, sendPhoneCode requests a phone
 * code using that captcha, and bindPhone submits the binding. Inputs are pulled straight from
 * BindPhoneAc, through its getters or by looking up its text fields, so those views and captchId
 * must exist when the calls run. Every call goes through commonTransformerA(), and the two
 * user-triggered ones also go through the view's progress transformer.
 */
package com.lanlelio.android.mvp.presenter

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.lanlelio.android.R
import com.lanlelio.android.common.exception.ExceptionHandle
import com.lanlelio.android.mvp.base.BasePresenter
import com.lanlelio.android.mvp.contract.BindPhoneContract
import com.lanlelio.android.mvp.model.BindPhoneModelImpl
import com.lanlelio.android.mvp.model.bean.requestbean.CaptchIdRequest
import com.lanlelio.android.mvp.model.bean.responsebean.CaptchIdResponse
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.mvp.ui.activity.BindPhoneAc
import com.lanlelio.android.net.RetrofitManager
import com.lanlelio.android.rx.RxSubscribe
import com.lanlelio.android.rx.SchedulersCompat
import com.lanlelio.android.utils.ObjectToMapUtil
import com.lanlelio.android.view.ClearEditText

/**
 * @Description 绑定手机号
 */
class BindPhonePresenterImpl : BasePresenter<BindPhoneAc, BindPhoneModelImpl>(), BindPhoneContract.Presenter {
    /**
     * @Description 绑定手机
     */
    override fun bindPhone() {
        // The parameters come entirely from the view. The response is typed Any and ignored, so
        // any non-error reply counts as success.
        model.bindPhoneRequest(view.getBindPhoneRequestParams())
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<Any>() {
                override fun call(result: Any) {
                    view.bindPhoneSuccess()
                }

                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))                    }
            })
    }

    val jsonObject = JsonObject()

    /**
     * @Description 发送手机验证码
     */
    override fun sendPhoneCode() {
        // A null mAreaCode is sent as an empty string. The phone and captcha text, and captchId,
        // are read from the view at call time.
        model.sendPhoneCodeRequest(
            areaCode = view.mAreaCode ?: "",
            phone = view.findViewById<ClearEditText>(R.id.bindphone_ed_phone).text.toString(),
            captchCode = view.findViewById<TextInputEditText>(R.id.login_ed_yzm).text.toString(),
            captchId = view.captchId
        )
            .compose(SchedulersCompat.commonTransformerA())
            .compose(view.getPrgressTransformer())
            .subscribe(object : RxSubscribe<IsSuccessResponse>() {
                override fun call(result: IsSuccessResponse) {
                    // The whole IsSuccessResponse goes to the view, which decides how to act on
                    // it.
                    view.sendPhoneCodeSuccess(result)
                }

                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }

    /**
     * @Description 获取图片验证码
     */
    fun getYzm() {
        // Sends a default CaptchIdRequest converted to a map, with no progress transformer.
        RetrofitManager.getService()
            .getCaptch(ObjectToMapUtil.changeToMap(CaptchIdRequest()))
            .compose(SchedulersCompat.commonTransformerA())
            .subscribe(object : RxSubscribe<CaptchIdResponse>() {
                override fun call(captchIdRespone: CaptchIdResponse) {
                    view.saveYzm(captchIdRespone)
                }

                // A failure here shows a message and does not call saveYzm.
                override fun error(e: Throwable) {
                    view.showToast(ExceptionHandle.handleExceptionMsg(e))
                }
            })
    }
}
