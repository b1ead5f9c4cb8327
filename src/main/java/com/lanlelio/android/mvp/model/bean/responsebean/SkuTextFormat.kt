/*
 * Holds one key and value text pair, neither nullable.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class SkuTextFormat(
        val Key: String,
        val Value: String
)
