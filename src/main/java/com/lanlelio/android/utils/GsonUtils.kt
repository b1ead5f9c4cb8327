/*
 * Creates one shared Gson on the first getInstance call and reuses it afterwards.
 */
package com.lanlelio.android.utils

import com.google.gson.Gson

object GsonUtils {
    var gson: Gson? = null

    @JvmStatic
    fun getInstance(): Gson {
        if (gson == null) {
            gson = Gson()
        }
        return gson as Gson
    }
}
