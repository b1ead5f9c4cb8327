/*
 * Holds a third-party account bind result; @Parcelize generates the Parcel reading and writing
 * from the constructor properties, so no manual field order is kept.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Suppress("PropertyName")
@Parcelize
data class BindThirdAccountResponse(
    val CurrentAvatarUrl: String? = "",
    val CurrentUserName: String = "",
    val MergeRecordId: String = "",
    val Result: Int = 0,
    val ThirdAvatarUrl: String? = "",
    val ThirdNickName: String? = "",
    val Type: Int? = 1,
) : Parcelable
