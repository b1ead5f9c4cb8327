package com.lanlelio.android.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Measures and clears the app's cache folders.
 */
object DataCleanManager {

    /**
     * Deletes the contents of the internal cache folder and, when external storage is mounted,
     * of the external cache folder.
     */
    @JvmStatic
    fun cleanApplicationData(context: Context) {
        deleteContents(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteContents(context.externalCacheDir)
        }
    }

    /**
     * Total size of the internal and external cache folders, formatted like "0K", "12.5KB",
     * "3.2MB".
     */
    @JvmStatic
    fun getCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(size.toDouble())
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        if (!file.isDirectory) return file.length()
        return file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            it.delete()
        }
    }

    private fun getFormatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) return "0K"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) return format(kiloByte) + "KB"
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) return format(megaByte) + "MB"
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) return format(gigaByte) + "GB"
        return format(teraBytes) + "TB"
    }

    private fun format(value: Double): String =
            BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
