/*
 * Holds one background entry: an id, a path and two integer colors.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class BannerBgData (
    val Id: Int? = 0,
    val Path: String? = "",
    val color1: Int? = 0,
    val color2: Int? = 0
)
