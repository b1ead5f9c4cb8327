/*
 * Holds the small-parcel transfer addresses as a list, empty by default, of per-warehouse address
 * entries.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

/**
 * 小包转运地址
 */
data class LanlelioAddressResponse(
        val LanlelioAddressInfos : List<LanlelioAddressInfo> = emptyList()
){
        /**
         * Every field is nullable but falls back to an empty string when it is omitted.
         */
        data class LanlelioAddressInfo(
                val Address             : String? = "" ,
                val PhoneNumber         : String? = "",
                val ReceiptCode         : String? = "",
                val RecipientName       : String? = "",
                val WarehouseName       : String? = "" ,
                val ZipCode             : String? = ""
        )
}
