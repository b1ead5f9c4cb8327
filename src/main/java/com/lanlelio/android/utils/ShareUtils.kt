/*
 * Wraps WeChat sharing: init builds and registers one WXShare held in a shared field and hooks
 * toast feedback for success, cancel and failure. shareWxPlatform then checks for the WeChat app
 * and forwards the link share to that instance.
 */
package com.lanlelio.android.utils

import android.content.Context
import android.widget.Toast
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.jvm.JvmStatic

object ShareUtils {
    var wxShare: WXShare? = null

    @JvmStatic
    fun init(context: Context) {
        wxShare = WXShare(context)
        wxShare?.register(context)
        wxShare?.setListener(object : WXShare.OnResponseListener {
            override fun onSuccess(platformName: String) {
                Toast.makeText(context, "${platformName}分享成功", Toast.LENGTH_SHORT).show()
            }

            override fun onCancel(platformName: String) {
                Toast.makeText(context, "${platformName}分享取消", Toast.LENGTH_SHORT).show()
            }

            override fun onFail(platformName: String, message: String) {
                Toast.makeText(context, "${platformName}分享错误信息：${message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    @JvmStatic
    //分享出去的url
    fun shareWxPlatform(
        context: Context,
        platformType: Int,
        linkUrl: String, title: String, text: String, imageUrl: String
    ) {
        isWXAppInstalled(context)
        // If init has not run, wxShare is null and nothing is shared; the install check above only
        // shows a toast, so this line runs either way.
        wxShare?.shareUrl(context, platformType, linkUrl, title, text, imageUrl)
    }

    @JvmStatic
    fun isWXAppInstalled(mContext: Context) {
        val api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID")

        // 微信开放平台申请到的app id
        api.registerApp("YOUR_WX_APP_ID")

        if (!api.isWXAppInstalled) Toast.makeText(
            mContext,
            "请先安装微信应用",
            Toast.LENGTH_SHORT
        ).show()
    }

}
