package com.lanlelio.android.utils

import android.content.res.Resources

/**
 * Unit conversion with the screen's display metrics.
 */
object DisplayManager {

    /**
     * Converts [dpValue] to pixels, rounded to the nearest pixel.
     */
    @JvmStatic
    fun dip2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
