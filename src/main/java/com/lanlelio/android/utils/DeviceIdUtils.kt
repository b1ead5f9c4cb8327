package com.lanlelio.android.utils

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import java.util.UUID

/**
 * Device identifier.
 */
object DeviceIdUtils {

    /**
     * A UUID derived from the device's ANDROID_ID and its build properties, so the same device
     * (and app signing key) always gives the same value.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUUID(): String {
        val androidId = Settings.Secure.getString(ContextUtil.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val buildInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER +
                Build.MODEL + Build.PRODUCT
        return UUID.nameUUIDFromBytes((androidId + buildInfo).toByteArray()).toString()
    }
}
