/*
 * Holds the captcha check fields; every one is nullable and null by default, including the integer
 * type.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class CheckCaptchRequest(
        val CaptchId:String? = null,
        val Code:String? = null,
        val Email:String? = null,
        val AreaCode:String? = null,
        val Phone:String? = null,
        val type:Int? = null,
        val AccountName:String? = null
)
