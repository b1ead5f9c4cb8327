/*
 * Describes the version-check response as nested data classes. Every parameter has a default, so
 * each level can be built with no arguments.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

//版本检测数据结构

data class VersionBean(val Version: Versions? = Versions(), val HasNewVersion: Boolean = false,
                       val VersionImg: String? = "") {

    /**
     * Latest defaults to an empty Latests, but its nullable type still allows null.
     */
    data class Versions(val Enable: Boolean = false, val IsForceUpdate: Boolean = false,
                        val IsNewVersion: Boolean = false, val IsRecommendedUpdate: Boolean = false,
                        val Latest: Latests? = Latests()
    ) {

        data class Latests(val DownloadLink: String? = "", val UpdateContent: String? = "",
                           val UpdateImage: String? = "",
                           val Version: String? = "")
    }
}
