/*
 * Reads a response whose keys may be capitalized or lowercase. Gson fills Code, Msg, Data and
 * CurrentDateTime by their field names, and fills code1, getmsg and data1 from code, msg and data.
 * Each capitalized getter falls back to its lowercase counterpart.
 */
package com.lanlelio.android.mvp.base

import com.google.gson.annotations.SerializedName
import io.reactivex.annotations.Nullable
import java.io.Serializable

/**
 * @ desc   : Bean基类，包含code,msg,data
 */
open class BaseResponseBean<T> : Serializable {
    /**
     * Example: for {"code":"200","msg":"ok"}, Code reads "200" and Msg goes through message to
     * getmsg and reads "ok"; if neither code key is present, Code reads "0".
     */
    var Code: String? = null
        get() = if (field != null) field else code1
    var Msg: String? = null
        get() = if (field != null) field else message
        private set
    @Nullable
    var Data: T? = null
        get() = if (field != null) field else data1

    private var CurrentDateTime: String? = null
    @SerializedName("msg")
    var getmsg: String? = null
    @SerializedName("data")
    @Nullable
    var data1: T? = null
        get() = if (field != null) field else "" as T   // falls back to an empty string when absent
    @SerializedName("code")
    var code1: String = "0"

    var message: String? = null
        get() = if (field != null) field else getmsg

    fun getCurrentDateTime(): String? {
        return CurrentDateTime
    }
}
