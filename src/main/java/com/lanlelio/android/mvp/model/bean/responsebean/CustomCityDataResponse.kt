/*
 * Wraps a list of province trees as one Serializable response; the list defaults to empty.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

data class CustomCityDataResponse(var list: ArrayList<CustomCityData> = ArrayList()) : Serializable
