/*
 * URL-encodes strings as UTF-8 form data, so spaces become "+".
 */
package com.lanlelio.android.utils

import java.net.URLEncoder

/**
 * @description: 转换链接
 */

object EncoderUtil {
    /**
     * 对字符串进行UTF-8 URL编码
     */
    fun getEnCoder(key: String): String {
        return URLEncoder.encode(key, "UTF-8")
    }
}
