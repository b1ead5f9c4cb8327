/*
 * Carries an account-bind result (record id, success flag, the bound and current accounts' names
 * and avatars, and a type) across Android Parcels. The Parcel constructor reads fields in the
 * order writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.os.Parcel
import android.os.Parcelable

data class BindSuccessResponse(
        val recordId: String? = "",
        val  isSuccess : Boolean? = false,
        val avatarUrl: String? = "",
        val nickName: String? = "",
        val  currentUserName : String? = "",
        val currentAvatarUrl : String? = "" ,
        var type :Int? = 1
):Parcelable{
    /**
     * Reads must follow the write order exactly, because a mismatch would shift each later value
     * into the wrong property.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recordId)
        // writeValue keeps a null isSuccess or type as null on the way back, and the as? casts
        // above turn any other stored type into null.
        parcel.writeValue(isSuccess)
        parcel.writeString(avatarUrl)
        parcel.writeString(nickName)
        parcel.writeString(currentUserName)
        parcel.writeString(currentAvatarUrl)
        parcel.writeValue(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BindSuccessResponse> {
        override fun createFromParcel(parcel: Parcel): BindSuccessResponse {
            return BindSuccessResponse(parcel)
        }

        override fun newArray(size: Int): Array<BindSuccessResponse?> {
            return arrayOfNulls(size)
        }
    }
}
