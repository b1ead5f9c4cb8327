/*
 * Compile-time base addresses that requests are built on; of the two, only BASE_URL1 ends in a
 * slash.
 */
package com.lanlelio.android.api

object UrlConstant {
    const val BASE_URL = "https://www.shop.example"
    const val BASE_URL1 = "http://game2.api.shop.example/"

}
