/*
 * Wraps a non-null list of Path strings that defaults to an empty list.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class ImgsResponse(
    val Path: List<String> = emptyList()
)
