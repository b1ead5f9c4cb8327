/*
 * Carries a delivery address as nullable strings, mostly empty by default, plus region codes and
 * names.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class ChangeDeliveryAddressRequest(
        val address: String? = "",
        val addressid: String? = null,
        val city: String? = "",
        val consignee: String? = "",
        val countryId: String? = "",
        val isDefault: Int = 0,
        val telephone: String? = "",
        val zipCode: String? = "",
        val provinceCode:String?="",
        val cityCode:String?="",
        val countyCode:String?="",
        val streetCode:String?="",
        val villagesCode:String?="",
        val countryCode:String?="",
        val provinceName:String?="",
        val cityName:String?=""
)
