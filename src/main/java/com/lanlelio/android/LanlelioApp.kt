package com.lanlelio.android

import android.app.Application
import com.amap.api.location.AMapLocation
import com.lanlelio.android.util.LocationHelper
import com.lanlelio.android.util.UserManager
import com.lanlelio.android.utils.Constant
import com.lanlelio.android.utils.ContextUtil
import com.lanlelio.android.utils.FirebaseAnalyticsSDK
import com.lanlelio.android.utils.PushHelper
import com.lanlelio.android.utils.SpUtils
import java.util.Locale

/**
 * The application. onCreate stores the application context first, since utils such as Constant
 * read it when first touched; the third-party SDKs are started later by registerSDK, which
 * MainActivity runs off the main thread.
 */
class LanlelioApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ContextUtil.setContext(this)
        locationHelper = LocationHelper(this, null)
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

    /** Logs out for both the older screens and the current app (the token is what both check). */
    fun clearUserData() {
        SpUtils.put(Constant.TOKEN, "")
        UserManager.remove(Constant.USERINFO)
    }

    /**
     * Applies the language chosen on the older language screen (row of R.array.languages: 0
     * simplified Chinese, 1 English) to the app's resources.
     */
    fun refreshLanguage() {
        val config = resources.configuration
        config.setLocale(if (UserManager.getLanguageIndex() == 1) Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /** The older screens' process-wide state. */
    companion object {
        private lateinit var instance: LanlelioApp

        @JvmStatic
        fun getInstance(): LanlelioApp = instance

        /**
         * Country of the group-shipping screens ("CN", "US", "AU"...), sent with their requests; LocationHelper
         * sets it from the located country.
         */
        @JvmField
        var countryCode: String? = null

        /** The last location reported by the device (LocationHelper keeps it here). */
        @JvmField
        var location: AMapLocation? = null

        /** The app's location client, started by the older splash screen. */
        @JvmField
        var locationHelper: LocationHelper? = null
    }
}
