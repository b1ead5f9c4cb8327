package com.lanlelio.android.utils

/**
 * Names of the JsBridge handlers the app's web view (WebViewAc) registers, so a page can ask
 * ("getUseActions") which actions it may call.
 */
object JsBridgeMethodNameUtils {

    @JvmStatic
    fun getJsBridgeMethodList(): List<String> = listOf(
            "getUUID",
            "customerServiceCenter",
            "scan",
            "openShare",
            "chooseCountry",
            "openPicture",
            "goLogin",
            "payPalResultCallback",
            "getUserToken",
            "goCoupon",
            "goHome",
            "goMine",
            "goPItem",
            "goPartWebView",
            "goTransport",
            "goRecharge",
            "shareThirdPlatform",
            "getUseActions"
    )
}
