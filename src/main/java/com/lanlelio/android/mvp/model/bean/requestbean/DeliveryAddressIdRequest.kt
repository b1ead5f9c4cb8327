/*
 * Carries one AddressId, an empty string unless the caller sets it.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class DeliveryAddressIdRequest(
        val AddressId:String? = ""
)
