package com.lanlelio.android.utils

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

/**
 * Keeps the chosen [ThemeMode] in the preferences, so it survives restarts, and applies it to
 * AppCompat. Until the user chooses, the app stays light ([ThemeMode.MODE_ALWAYS_OFF]).
 */
class NightModeUtils private constructor() {

    /** The saved mode, or the default when nothing (or an unknown name) is saved. */
    fun getThemeMode(): ThemeMode {
        val name = SpUtils[KEY_THEME_MODE, ThemeMode.MODE_ALWAYS_OFF.name].toString()
        return ThemeMode.values().firstOrNull { it.name == name } ?: ThemeMode.MODE_ALWAYS_OFF
    }

    /** Saves [mode] and applies it at once. */
    fun setThemeMode(mode: ThemeMode) {
        SpUtils.put(KEY_THEME_MODE, mode.name)
        applySetting()
    }

    /**
     * Sets AppCompat's default night mode from the saved mode. Only changes it when it differs,
     * since a change recreates the started activities.
     */
    fun applySetting() {
        val nightMode = getThemeMode().nightMode
        if (AppCompatDelegate.getDefaultNightMode() != nightMode) {
            AppCompatDelegate.setDefaultNightMode(nightMode)
        }
    }

    companion object {
        private const val KEY_THEME_MODE = "THEME_MODE"

        @Volatile
        private var instance: NightModeUtils? = null

        /** The preferences are reached through ContextUtil, so [context] is not kept. */
        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): NightModeUtils =
                instance ?: synchronized(this) {
                    instance ?: NightModeUtils().also { instance = it }
                }
    }
}
