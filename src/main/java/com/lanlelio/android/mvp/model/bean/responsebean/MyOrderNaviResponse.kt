/*
 * Holds a nullable list of status entries that defaults to empty; only the nested Status entries
 * are Serializable.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

data class MyOrderNaviResponse(
        val StatusList: ArrayList<Status>? = ArrayList()
) {
    data class Status(
            val Remark: String? = "",
            val Status: String = "",
            val Text: String? = ""
    ) : Serializable
}
