/*
 * Holds one existence flag, false by default; as a plain class it gets no generated equals or
 * copy.
 */
package com.lanlelio.android.mvp.model.bean.responsebean

class CheckPayPwdResponse(
  val IsExist:Boolean = false
)
