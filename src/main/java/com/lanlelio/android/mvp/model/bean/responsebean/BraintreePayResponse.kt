/*
 * Carries a single token string, nullable and empty by default.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

data class BraintreePayResponse(
  val Token:String? = ""
)
