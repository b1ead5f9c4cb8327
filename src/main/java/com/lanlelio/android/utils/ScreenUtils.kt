package com.lanlelio.android.utils

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

/**
 * Screen size and unit conversion.
 */
object ScreenUtils {

    /** Converts [dpValue] to pixels, rounded to the nearest pixel. */
    @JvmStatic
    fun dp2PxInt(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /** The screen size in pixels as [width, height]. */
    @JvmStatic
    fun getScreenPixelSize(activity: Activity): IntArray {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    /** The screen height in pixels. */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
