package com.lanlelio.android.utils

import android.content.Context
import java.io.IOException

/**
 * Reads JSON files shipped in assets/.
 */
object GetJsonDataUtil {

    /**
     * Returns the whole text (UTF-8) of assets/[fileName], or "" when it cannot be read. Without a
     * context the application context is used.
     */
    @JvmStatic
    fun getJson(context: Context?, fileName: String): String {
        val assets = (context ?: ContextUtil.getContext()).assets
        return try {
            assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }
}
