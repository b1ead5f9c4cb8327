/*
 * Holds mutable, nullable properties for one record and implements Serializable so instances
 * support Java object serialization.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

/**
 * Id defaults to 0 and the Boolean flags to false, the two lists default to empty, and other
 * fields default to null.
 */
data class HomeDataDetailResponse(
    var Id: Int? = 0,
    var Name: String? = null,
    var Description: String? = null,
    var DataType: Int? = null,
    var DataTypeDes: String? = null,
    var IsSystem: Boolean? = false,
    var Terminal: List<String>? = emptyList(),
    var TerminalDes: List<String>? = emptyList(),
    var Url: String? = null,
    var Enable: Boolean? = false,
    var CreateBy: String? = null,
    var CreateTime: String? = null,
    var ModifyBy: String? = null,
    var ModifyTime: String? = null
) : Serializable
