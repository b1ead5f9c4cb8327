/*
 * Holds a nullable list of tip strings, defaulting to an empty ArrayList.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class FeeDescriptionResponse(
        val tips: List<String>? = ArrayList()
)
