/*
 * Models a three-level Serializable tree in which each province holds its cities and each city
 * holds its counties.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

/**
 * Codes default to null but names default to empty strings, so a name that is never set reads as
 * "".
 */
data class CustomCityData(var provinceCode: String? = null,
                          var provinceName: String? = "", var citys: ArrayList<CitysInfo> = ArrayList()) : Serializable {
    /**
     * Extends BaseData as well as Serializable, and its counties start as an empty list.
     */
    data class CitysInfo(var cityCode: String? = null,
                         var cityName: String? = "",
                         var countys: ArrayList<CountysInfo> = ArrayList()) : BaseData(), Serializable

    data class CountysInfo(var countyCode: String? = null,
                           var countyName: String? = "") : BaseData(), Serializable
}
