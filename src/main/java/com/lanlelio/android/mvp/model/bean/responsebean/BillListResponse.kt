/*
 * Holds a list of bill records plus a total record count, both Parcelable so they can be passed
 * through Android Intents or Bundles.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * RecordList is nullable despite its empty default, so readers must still handle null.
 */
@Parcelize
data class BillListResponse(
    val RecordList: ArrayList<Record>? = arrayListOf(),
    val TotalRecord: Int = 0
) : Parcelable {
    /**
     * Record must be Parcelable so the outer class can parcel each list element; Status is its
     * only mutable field.
     */
    @Parcelize
    data class Record(
        val Amount: Double = 0.0,
        val DateCreated: String? = "",
        val ID: String = "0",
        val IsManual: Boolean = false,
        val NewBalance: Double = 0.0,
        val ResidualAmount: Double = 0.0,
        val TransactionNo: String? = "",
        val TypeId: Int = 0,
        val TypeName: String? = "",
        val RefundRequestId: String? = "0",
        var Status: Int = 0,
        val Remark: String? = "",
        val RecordType: Int = 0,
        val StatusName: String? = ""
    ) : Parcelable
}
