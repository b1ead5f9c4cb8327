package com.lanlelio.android.utils

import android.app.Activity
import com.lanlelio.android.mvp.model.bean.responsebean.WxSginResponse
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Payment launchers.
 */
object PayUtils {

    /**
     * Starts a WeChat payment with the order the server signed: builds a PayReq from [info] and
     * sends it through the WeChat API registered under the app id the server returned. The result
     * comes back to the app's WeChat pay callback activity.
     */
    @JvmStatic
    fun WeChatPay(info: WxSginResponse.WxSginInfo, activity: Activity) {
        val api = WXAPIFactory.createWXAPI(activity, info.appid)
        api.registerApp(info.appid)
        val req = PayReq()
        req.appId = info.appid
        req.partnerId = info.partnerid
        req.prepayId = info.prepayid
        req.nonceStr = info.noncestr
        req.timeStamp = info.timestamp
        req.packageValue = info.`package`
        req.sign = info.sign
        api.sendReq(req)
    }
}
