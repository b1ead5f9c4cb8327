/*
 * Pairs a captcha id with its image URL, both defaulting empty.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class CaptchIdResponse(
  val captchId:String? = "",
  val captchImageUrl:String? = ""
)
