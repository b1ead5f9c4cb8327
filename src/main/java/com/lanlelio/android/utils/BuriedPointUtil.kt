/*
 * Sends Firebase Analytics events for sign-up, add-to-cart, order submission, and payment start
 * and finish, each mapped to a standard FirebaseAnalytics.Event name. Every method fetches the
 * analytics instance from FirebaseAnalyticsSDK on each call and skips logging when that returns
 * null.
 */
package com.lanlelio.android.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanlelio.android.R

object BuriedPointUtil {

    /**
     * 注册登录
     */
    fun register(name: String) {
        FirebaseAnalyticsSDK.getFirebaseAnalytics()?.run {
            val bundle = Bundle()
            // The user name is attached under the custom key "UserName" in each event that takes
            // one.
            bundle.putString("UserName", name)
            this.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
        }
    }

    /**
     * 添加到购物车
     */
    fun addToCar() {
        FirebaseAnalyticsSDK.getFirebaseAnalytics()?.run {
            // Logged with an empty bundle, so this event carries no parameters.
            this.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, Bundle())
        }
    }

    /**
     * 提交订单
     */
    fun submitOrder(name: String) {
        FirebaseAnalyticsSDK.getFirebaseAnalytics()?.run {
            val bundle = Bundle()
            bundle.putString("UserName", name)
            this.logEvent(FirebaseAnalytics.Event.GENERATE_LEAD, bundle)
        }
    }

    /**
     * 发起支付/充值
     */
    fun initiatePaymentOrRecharge(name: String, price: Double) {
        FirebaseAnalyticsSDK.getFirebaseAnalytics()?.run {
            val bundle = Bundle()
            bundle.putString("UserName", name)
            // The price is sent as a string formatted through the R.string.two_decimal resource,
            // not as a numeric parameter.
            bundle.putString("TransactionAmount",
                    ContextUtil.getContext().getString(R.string.two_decimal, price))
            this.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle)
        }
    }

    /**
     * 完成支付/充值
     */
    fun finishPaymentOrRecharge(name: String, price: Double) {
        FirebaseAnalyticsSDK.getFirebaseAnalytics()?.run {
            val bundle = Bundle()
            bundle.putString("UserName", name)
            bundle.putString("TransactionAmount",
                    ContextUtil.getContext().getString(R.string.two_decimal, price))
            this.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
        }
    }
}
