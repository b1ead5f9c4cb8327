/*
 * Reads app package metadata, device build fields and memory figures through static helpers on a
 * companion object, so callers use them without an instance. The helpers share no state. The build
 * and locale properties are computed getters that read the current value on each access. Package
 * lookups return a fallback when the package is not found: "" for the version name, -1 for the
 * version code and null for the signature. getSign passes the first signing certificate's bytes to
 * the private hexDigest to produce its fingerprint.
 */
package com.lanlelio.android.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest
import java.util.Locale

class AppUtils {

    /**
     * Throws if anything constructs the class, for example through reflection, so the companion
     * helpers are the only way to use it.
     */
    private constructor() {
        throw Error("Do not need instantiate!")
    }

    companion object {
        private const val TAG = "AppUtils"

        private const val DEBUG = true

        /**
         * Get app version name.
         *
         * @param context Around Context used to get package.
         * @return App version name.
         */
        @JvmStatic
        fun getVerName(context: Context): String {
            var verName = ""
            try {
                val packageName = context.packageName
                verName = context.packageManager.getPackageInfo(packageName, 0).versionName

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verName
        }

        /**
         * 获取手机型号.
         */
        fun getMobileModel(): String {
            // Trims leading and trailing characters at or below the space character, which covers
            // spaces and control characters; a null MODEL yields "".
            return android.os.Build.MODEL?.trim { it <= ' ' } ?: ""
        }

        /**
         * Get app version code.
         *
         * @param context Around Context used to get package.
         * @return App version code.
         */
        fun getVerCode(context: Context): Int {
            var verCode = -1
            try {
                val packageName = context.packageName
                verCode = context.packageManager.getPackageInfo(packageName, 0).versionCode

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verCode
        }

        //获取应用可以分配的最大内存 kb
        fun getMaxMemory(): Long {
            // maxMemory is in bytes, so dividing by 1024 gives KiB; a 268435456-byte heap limit
            // returns 262144.
            return Runtime.getRuntime().maxMemory() / 1024
        }


        /**
         * 获取应用签名.
         */

        @SuppressLint("PackageManagerGetSignatures")
        fun getSign(context: Context, pkgName: String): String? {
            try {

                val caller = context.packageManager.getPackageInfo(pkgName,
                        PackageManager.GET_SIGNATURES)

                val pkgArray = caller.signatures

                // Only the first signature in the array is fingerprinted; any other signatures the
                // package carries are ignored.
                val sign = pkgArray[0]

                val certStr = sign.toByteArray()

                // Returns "" if the digest step fails, while null is returned only when the
                // package name is not found.
                return AppUtils.hexDigest(certStr)

            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return null
        }

        // MD5 digest of the bytes as a lowercase hex string
        private fun hexDigest(bytes: ByteArray): String {
            val hexChars = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                messageDigest.update(bytes)
                val digest = messageDigest.digest()
                val hexResult = CharArray(32)
                var outIndex = 0
                var byteIndex = 0
                // Each of the 16 digest bytes becomes two hex characters, filling all 32 slots of
                // hexResult.
                while (byteIndex < 16) {
                    val value = digest[byteIndex].toInt()
                    // The byte widens to a sign-extended Int, so the high nibble is taken with
                    // ushr(4) and then masked with 0xF. For byte 0xFF, value is -1 and both
                    // nibbles map to 'f', giving "ff".
                    hexResult[outIndex++] = hexChars[0xF and value.ushr(4)]
                    hexResult[outIndex++] = hexChars[value and 0xF]
                    ++byteIndex
                }
                return String(hexResult)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }

            return ""
        }

        fun getDeviceUsableMemory(context: Context): Int {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val mi = ActivityManager.MemoryInfo()
            am.getMemoryInfo(mi)
            // availMem is in bytes, and dividing by 1024*1024 truncates to whole MiB; 1610612736
            // bytes available gives 1536.
            return (mi.availMem / (1024 * 1024)).toInt()
        }

        /**
         * 获取sdk版本号
         */
        val sdkVersion: Int
            get() {
                return android.os.Build.VERSION.SDK_INT
            }
        val systemLanguage: String
            get() {
                return Locale.getDefault().language
            }
        val systemLanguageList: Array<Locale>
            get() = Locale.getAvailableLocales()
        /**
         * 获取系统版本
         */
        val systemVersion: String
            get() = android.os.Build.VERSION.RELEASE

        /**
         * 获取手机型号
         */
        val systemModel: String
            get() = android.os.Build.MODEL

        /**
         * 获取设备名称
         */
        val systemDevice: String
            get() {
                return android.os.Build.DEVICE
            }

        /**
         * 获取手机品牌
         */
        val deviceBrand: String
            get() = android.os.Build.BRAND

        /**
         * 获取手机主板名称
         */
        val deviceBoand: String
            get() = android.os.Build.BOARD

        /**
         * 获取手机制造商
         */
        val deviceManufacturer: String
            get() = android.os.Build.MANUFACTURER

        fun getIMEI(ctx: Context): String? {
            return null
        }
    }
}
