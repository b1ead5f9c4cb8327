/*
 * A key and text pair, both nullable and defaulting to empty strings.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class ActionInfo(
    val Key: String? = "",
    val Text: String? = "",
)
