/*
 * Carries share content for a share action, each field nullable and defaulting to an empty string.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class JsBridgeShareBean(
    val platform: String? = "",
    val bigImage: String? = "",//图片地址全路径
    val description: String? = "",//分享描述
    val linkURL: String? = "",//分享URL
    val thumbImage: String? = "",//图标图片
    val title: String? = ""//标题
)
