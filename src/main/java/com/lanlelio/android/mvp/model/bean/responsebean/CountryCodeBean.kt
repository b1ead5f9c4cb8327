/*
 * Holds one country's area code, name and prefixed phone code, plus a mutable selection flag.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code for all four constructor properties.
 */
@Parcelize
data class CountryCodeBean(
        var isSelect: Boolean = false,
        val AreaCode: String? = "",
        val CountryName: String? = "",
        val WithPrefixPhoneCode: String? = ""
):Parcelable
