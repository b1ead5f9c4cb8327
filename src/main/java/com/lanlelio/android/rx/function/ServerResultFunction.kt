/*
 * Unwraps a BaseResponseBean: codes "200" and "0" yield Data, which may be null, and any other
 * code becomes an ApiException carrying Msg or a fixed fallback text.
 */
package com.lanlelio.android.rx.function

import android.content.Context
import android.content.Intent

import com.hazz.kotlinmvp.net.exception.ApiException
import com.lanlelio.android.common.extensions.showToast
import com.lanlelio.android.mvp.base.BaseResponseBean
import com.lanlelio.android.utils.ContextUtil

import io.reactivex.functions.Function

class ServerResultFunction<T> : Function<BaseResponseBean<T>, T> {
    override fun apply(response: BaseResponseBean<T>): T? {
        if (response.Code == "200" || response.Code == "0") {
            return response.Data
        }else{
            var msg = response.Msg
            // For "401", when a context is available, it shows Msg or a fallback toast and
            // broadcasts the login-expiration intent, then still throws.
            if (response.Code == "401"){
                var context: Context? = ContextUtil.getContext()
                if (context != null){
                    context.showToast(msg?:"登录过期，请重新登录")
                    context.sendBroadcast(Intent("com.lanlelio.android.loginexpiration"))
                }
            }
            throw   ApiException(
                    msg?:"返回错误信息为空"
            )
        }
    }
}
