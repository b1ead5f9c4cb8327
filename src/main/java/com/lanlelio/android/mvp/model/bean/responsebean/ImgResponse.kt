/*
 * Wraps one nullable Path string, with a default so it can be built without arguments.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class ImgResponse(
        val Path: String? = ""
)
