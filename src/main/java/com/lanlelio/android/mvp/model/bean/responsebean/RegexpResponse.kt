/*
 * Holds four nullable expression strings; each defaults to empty when not supplied.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class RegexpResponse(
    val noMatchWordExp: String? = "",
    val matchWordExp: String? = "",
    val noMatchLangExp: String? = "",
    val matchLangExp: String? = ""
)
