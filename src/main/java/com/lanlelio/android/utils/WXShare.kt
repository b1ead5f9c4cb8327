package com.lanlelio.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares web links to WeChat: platformType 0 sends to a chat, 1 posts to Moments.
 */
class WXShare(context: Context) {

    private val api: IWXAPI = WXAPIFactory.createWXAPI(context, APP_ID, true)

    private var listener: OnResponseListener? = null

    /** Registers the app with WeChat; needed before anything is sent. */
    fun register(@Suppress("UNUSED_PARAMETER") context: Context) {
        api.registerApp(APP_ID)
    }

    fun setListener(listener: OnResponseListener) {
        this.listener = listener
    }

    /**
     * Shares [linkUrl] as a web page card with [title], [text] and the image at [imageUrl] as its
     * thumbnail (loaded first; the card goes without one if it cannot be loaded). The listener's
     * onFail is called when WeChat does not take the request.
     */
    fun shareUrl(context: Context, platformType: Int, linkUrl: String, title: String, text: String, imageUrl: String) {
        Glide.with(context.applicationContext)
                .asBitmap()
                .load(imageUrl)
                .into(object : CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        send(platformType, linkUrl, title, text, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        send(platformType, linkUrl, title, text, null)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
    }

    fun send(platformType: Int, linkUrl: String, title: String, text: String, thumb: Bitmap?) {
        val message = WXMediaMessage(WXWebpageObject(linkUrl))
        message.title = title
        message.description = text
        if (thumb != null) {
            message.setThumbImage(thumb)
        }
        val req = SendMessageToWX.Req()
        req.transaction = "webpage${System.currentTimeMillis()}"
        req.message = message
        req.scene = if (platformType == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        if (!api.sendReq(req)) {
            listener?.onFail(platformName(platformType), "无法打开微信")
        }
    }

    private fun platformName(platformType: Int) = if (platformType == 1) "微信朋友圈" else "微信"

    interface OnResponseListener {
        fun onSuccess(platformName: String)
        fun onCancel(platformName: String)
        fun onFail(platformName: String, message: String)
    }

    companion object {
        /** The WeChat app id, as ShareUtils uses it. */
        private const val APP_ID = "YOUR_WX_APP_ID"

        /** Side of the thumbnail in pixels; WeChat limits thumbnails to 32 KB. */
        private const val THUMB_SIZE = 150
    }
}
