package com.lanlelio.android.utils

import androidx.appcompat.app.AppCompatDelegate

/**
 * The dark-mode settings offered to the user, each with the AppCompat night mode it stands for.
 */
enum class ThemeMode(val nightMode: Int) {
    /** Always dark. */
    MODE_ALWAYS_ON(AppCompatDelegate.MODE_NIGHT_YES),

    /** Always light. */
    MODE_ALWAYS_OFF(AppCompatDelegate.MODE_NIGHT_NO),

    /** Dark when the system is dark. */
    MODE_FOLLOW_SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
}
