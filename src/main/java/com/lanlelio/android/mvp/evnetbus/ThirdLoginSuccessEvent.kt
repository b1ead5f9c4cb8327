/*
 * Holds a nullable response that is null by default; it does not extend BaseEvent.
 */
package com.lanlelio.android.mvp.evnetbus

import com.lanlelio.android.mvp.model.bean.responsebean.LoginSuccessTokenResponse

class ThirdLoginSuccessEvent(var loginResponse: LoginSuccessTokenResponse? = null)
