/*
 * Holds a user's account profile as an immutable data class that Android can pass between
 * components as a Parcelable. The avatar URLs sit in their own nested parcelable type. Every
 * property has a default, so the class can be built with no arguments.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel read and write code from the primary constructor properties, so
 * adding or reordering a property changes what gets written.
 */
@Parcelize
data class UserInfoResponse(
    val AcceptedProductsCount: Int = 0,
    val AvailableBalance: Double = 0.0,
    val AvatarUrl: AvatarUrlInfo? = AvatarUrlInfo(),
    val CheckedIn: Boolean = false,
    val City: String? = "",
    val ConsumptionAmount: Int = 0,
    val Country: String? = "",
    val CouponCount: Int = 0,
    val DeliveredShipsCount: Int = 0,
    val Email: String? = "",
    val ExpiringCouponCount: Int = 0,
    val ExpiringFreightCouponCount: Int = 0,
    val FavoritesCount: Int = 0,
    val FreightCouponCount: Int = 0,
    val FrozenBalance: Double = 0.0,
    val Gender: Int = 0,
    val InviteCode: Int = 0,
    val IsExistPayPassword: Boolean = false,
    val MessageRemindCount: Int = 0,
    val PanBi: Int = 0,
    val Province: String? = "",
    val RealName: String? = "",
    val Score: Int = 0,
    val TotalProductsCount: Int = 0,
    val UUID: String? = "",
    val UserName: String? = ""
) : Parcelable {

    /**
     * The nested type must also be Parcelable so the outer class can write its AvatarUrl property.
     */
    @Parcelize
    data class AvatarUrlInfo(
        val Big: String? = "",
        val Small: String? = ""
    ) : Parcelable
}
