/*
 * Holds a Serializable page of distributor withdrawal records, plus a total count kept as a
 * string.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

class DistributorDrawResponse(
    val List: ArrayList<DrawInfo> = ArrayList(),
    val TotalRecord: String? = null
) : Serializable {
    /**
     * Each record also extends BaseData; Status defaults to 0 and Amount to an empty string, while
     * the other fields default to null.
     */
    data class DrawInfo(
        val BusinessCode: String? = null,
        val SerialNo: String? = null,
        val Status: Int? = 0,
        val Amount: String? = "",
        val CreateTime: String? = null,
        val ModifyTime: String? = null
    ) : BaseData(), Serializable
}
