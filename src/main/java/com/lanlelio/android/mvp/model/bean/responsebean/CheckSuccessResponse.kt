/*
 * Bundles a success flag with three nullable strings, each defaulting empty.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class CheckSuccessResponse (
  val isSuccess:Boolean = false,
  val uniqueId:String? = "",
  val phoneCodeId:String? = "",
  val userName:String? = ""
  )
