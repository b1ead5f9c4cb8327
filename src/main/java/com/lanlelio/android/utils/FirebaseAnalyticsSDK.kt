package com.lanlelio.android.utils

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * @description: 事件统计
 */

class FirebaseAnalyticsSDK private constructor() {

    companion object {
        private var firebaseAnalytics: FirebaseAnalytics? = null

        fun initSDK(cxt: Context){
            firebaseAnalytics = FirebaseAnalytics.getInstance(cxt)
        }

        fun getFirebaseAnalytics(): FirebaseAnalytics? {
            // Null until initSDK has run (BuriedPointUtil then skips its events).
            return firebaseAnalytics
        }
    }
}
