/*
 * Request body holding one nullable avatar link URL, empty by default.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

data class ChangeAvatarRequest(
        var AvatarLinkUrl: String? = ""
)
