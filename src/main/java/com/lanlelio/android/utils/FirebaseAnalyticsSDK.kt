package com.lanlelio.android.utils

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * @description: 事件统计
 */

class FirebaseAnalyticsSDK private constructor() {

    companion object {
        private lateinit var firebaseAnalytics: FirebaseAnalytics

        fun initSDK(cxt: Context){
            firebaseAnalytics = FirebaseAnalytics.getInstance(cxt)
        }

        fun getFirebaseAnalytics(): FirebaseAnalytics? {
            // Reading this before initSDK throws UninitializedPropertyAccessException. Once
            // initSDK has run, the result is never null.
            return firebaseAnalytics
        }
    }
}
