/*
 * Mutable parcelable holder of values for a ship-type list request; every field is nullable and
 * has a default, so a no-argument instance is valid.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Generates the Parcelable implementation from the constructor properties.
 */
@Parcelize
data class ShipTypeListRequest(
        var CountryId: String?  = "",
        var CityId: Int?       = 0,
        var IsShopping: Int? = 1,
        var ProductsAmount: Double? = 0.0,
        var PackageWeight: String? = "1",
        var Length: Long? = 0,
        var Width: Long? = 0,
        var Height: Long? = 0,
        var CategoryIds: ArrayList<Int>?  = arrayListOf(),
        var OrderBys: String? = ""
) : Parcelable
