package com.lanlelio.android.utils

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Runtime permission requests.
 */
object PermissionUtils {

    const val Storage_Permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    const val Read_Storage_Permission = Manifest.permission.READ_EXTERNAL_STORAGE

    /** Request code of the permission requests made here. */
    const val REQUEST_CODE_PERMISSION = 100

    /**
     * Asks for [permissions], by default storage read and write access. The answer arrives in the
     * activity's onRequestPermissionsResult with [REQUEST_CODE_PERMISSION].
     */
    @JvmStatic
    @JvmOverloads
    fun requestPermission(
            activity: Activity,
            permissions: Array<String> = arrayOf(Storage_Permission, Read_Storage_Permission)
    ) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION)
    }
}
