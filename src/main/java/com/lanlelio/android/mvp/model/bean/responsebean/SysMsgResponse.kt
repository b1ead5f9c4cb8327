/*
 * Models a system-message response holding a page of station letters and a total record count,
 * with constructor defaults of an empty list, empty strings and zero.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

data class SysMsgResponse(
        val StationLetterList: ArrayList<StationLetter>? = ArrayList(),
        val TotalRecord: Int = 0
){
    @Parcelize
    data class StationLetter(
            val Content: String? = "",
            val DateCreated: String? = "",
            var IsRead: Boolean = false,
            val MessageId: Long = 0,
            val StationLetterType: Int = 0,
            val StationLetterTypeDes: String? = "",
            val Title: String? = ""
    ):Parcelable
}
