package com.lanlelio.android.mvp.contract

import com.google.gson.JsonObject
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.mvp.model.bean.responsebean.IsSuccessResponse
import com.lanlelio.android.net.RetrofitManager

import io.reactivex.Observable

/**
 * 说明：发送手机验证码契约类
 *
 */

interface SendPhoneCodeContract {

    interface Model {
        /**
         * 发送手机验证码
         * @param areaCode 地区id
         * @param phone 电话
         * @param captchCode 验证码
         * @param captchId 验证码ID
         */
        fun sendPhoneCodeRequest(areaCode: String, phone: String, captchCode: String = "", captchId: String = "")
                : Observable<BaseResponseBean<IsSuccessResponse>> {
            // Every call builds its own request body, so keys set by earlier calls are not sent
            // again.
            return RetrofitManager.getService().sendPhoneCode(JsonObject().apply {
                addProperty("AreaCode",areaCode)
                addProperty("Phone",phone)
                // Captcha fields are added only when captchId is non-empty. A captchCode without a
                // captchId is not sent.
                if (captchId.isNotEmpty()) {
                    addProperty("CaptchCode",captchCode)
                    addProperty("CaptchId",captchId)
                }
            })
        }
    }

    interface View {
        fun sendPhoneCodeSuccess(result: IsSuccessResponse) {}
    }

    interface Presenter {
        fun sendPhoneCode() {}
    }
}
