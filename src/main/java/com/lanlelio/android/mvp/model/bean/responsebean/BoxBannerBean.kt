/*
 * Holds one box banner's details in a nested record; fields are nullable, defaulting to empty
 * strings or zero, and sizes and offsets stay strings.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class BoxBannerBean(
  val BoxBannerInfo: BoxBannerInfos? = BoxBannerInfos()
) {
  data class BoxBannerInfos(
    val BeginTime: String? = "",
    val CloseBtnLeft: String? = "",
    val CloseBtnTop: String? = "",
    val EndTime: String? = "",
    val Id: Int? = 0,
    val ImageHeight: String? = "",
    val ImageSrc: String? = "",
    val ImageWidth: String? = "",
    val LinkUrl: String? = "",
    val Remark: String? = ""
  )
}
