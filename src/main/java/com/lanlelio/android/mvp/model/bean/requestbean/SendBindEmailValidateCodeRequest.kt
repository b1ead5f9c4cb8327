/*
 * Single-field request carrying the email address to bind, empty by default.
 */
package com.lanlelio.android.mvp.model.bean.requestbean

class SendBindEmailValidateCodeRequest(var Email: String = "")
