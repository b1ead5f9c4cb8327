package com.lanlelio.android

import android.app.Application
import com.lanlelio.android.utils.ContextUtil
import com.lanlelio.android.utils.FirebaseAnalyticsSDK
import com.lanlelio.android.utils.PushHelper

/**
 * The application. onCreate stores the application context first, since utils such as Constant
 * read it when first touched; the third-party SDKs are started later by registerSDK, which
 * MainActivity runs off the main thread.
 */
class LanlelioApp : Application() {

    override fun onCreate() {
        super.onCreate()
        ContextUtil.setContext(this)
    }

    /**
     * Starts Umeng analytics and push (with its notification click handling; preInit must come
     * before init) and Firebase analytics.
     */
    fun registerSDK() {
        PushHelper.preInit(this)
        PushHelper.init(this)
        FirebaseAnalyticsSDK.initSDK(this)
    }
}
