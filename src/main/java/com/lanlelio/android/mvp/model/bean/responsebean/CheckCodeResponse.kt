/*
 * Reports one success flag, which reads false when not supplied.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class CheckCodeResponse(
  val isSuccess:Boolean = false
)
