/*
 * Holds the payload for uploading client details. A Common block carries a request id, and a Data
 * block carries device fields that default to AppUtils readings, with push registration ids nested
 * in PushReg. Each default is evaluated again for every new instance.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import com.lanlelio.android.utils.AppUtils
import java.security.SecureRandom

data class UpLoadClientInfoRequest(
    var common: Common? = Common(),
    var `data`: Data? = Data()
) {
    data class Common(
        var requestId: String = (System.currentTimeMillis().toString() + SecureRandom().nextInt(100)) // 请求id
    )

    data class Data(
        var address: String? = "", // 地址
        var clientIp:String? = "",
        var clientVersion: String? = "", // app版本号
        var deviceCode: String? = "", // 唯一设备id
        var deviceName: String = AppUtils.systemModel, // 设备名
        var devicePlatform: Int = 1, // 平台 1是安卓
        var language: String = AppUtils.systemLanguage, // 系统语言
        var location: String? = "", // 经纬度
        var loginOn: Boolean = false, // 是否登录
        var osVersion: String = AppUtils.systemVersion, // 系统版本
        var pushReg: PushReg? = PushReg(),
        var userId: String? = "", // 用户id
        var venderName: String? = AppUtils.deviceBrand // 厂商
    ) {
        data class PushReg(
            var alipsId: String? = "", // alips注册id
            var upsId: String? = "" // ups注册id
        )
    }
}
