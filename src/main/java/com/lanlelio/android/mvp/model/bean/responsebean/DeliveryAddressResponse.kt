/*
 * Holds a delivery address list response as an optional list of address records. Each record is
 * Parcelable, so it can be put into Android Bundles or Intents and passed between components.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The list defaults to an empty ArrayList when omitted, but it is nullable, so callers still need
 * a null check.
 */
data class DeliveryAddressResponse(
    val list: ArrayList<AddressInfo>? = ArrayList()
) {
    @Parcelize
    data class AddressInfo(
            val addressId: String? = null,
            val countryId: String? = "",
            val countryCode: String? = "",
            val countryName: String? = "",
            val provinceCode:String? = "",
            val provinceName:String? = "",
            val cityCode: String? = "",
            val cityName: String? = "",
            val countyCode:String? = "",
            val countyName:String? = "",
            val streetCode: String? = "",
            val villagesCode:String? = "",
            val consignee:String? = "",
            val zipCode:String? = "",
            val telephone:String? = "",
            var address:String? = "",
            var isDefault:Boolean = false
    ):Parcelable
}
