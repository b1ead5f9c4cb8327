package com.lanlelio.android.utils

/**
 * SharedPreferences access by key, on top of [Preference] (same file, same typed read/write).
 * The stored type follows the runtime type of the value or default (String, Boolean, Long, Int,
 * Float; anything else is serialized), so a key must always be read with a default of the type it
 * was written with. Usable as `SpUtils[key, default]` / `SpUtils[key] = value` from Kotlin and as
 * `SpUtils.get(...)` / `SpUtils.put(...)` from Java.
 */
class SpUtils {

    companion object {

        @JvmStatic
        fun put(key: String, value: Any?) {
            if (value == null) return Preference.clearPreference(key)
            var stored by Preference(key, value)
            stored = value
        }

        @JvmStatic
        operator fun get(key: String, default: Any): Any {
            val stored by Preference(key, default)
            return stored
        }

        operator fun set(key: String, value: Any) = put(key, value)
    }
}
