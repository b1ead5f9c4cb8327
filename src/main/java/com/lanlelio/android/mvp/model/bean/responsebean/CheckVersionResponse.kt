/*
 * Models a version-check response as nested serializable data classes: update flags plus a Latest
 * record with link, content, image and version text.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

import java.io.Serializable

data class CheckVersionResponse(
        val Version: VersionInfo = VersionInfo()
) : Serializable {
        /**
         * IsNewVersion defaults to true, while the other three flags default to false.
         */
        data class VersionInfo(val Enable: Boolean = false, val IsForceUpdate: Boolean = false, val IsNewVersion: Boolean = true, val IsRecommendedUpdate: Boolean = false
                               , val Latest: LatestInfo = LatestInfo()) : Serializable {
                data class LatestInfo(val DownloadLink: String = "", val UpdateContent: String = "", val UpdateImage: String = ""
                                      , val Version: String = "") : Serializable
        }
}
