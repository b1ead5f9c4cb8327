/*
 * Request body holding a nullable list of favorites ids, empty by default.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class CancelProductCollectRequest(
        val UserFavoritesIds: List<String>? = listOf()
)
