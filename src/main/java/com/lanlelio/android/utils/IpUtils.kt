package com.lanlelio.android.utils

import android.content.Context
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

/**
 * Local IP address of the device.
 */
object IpUtils {

    /**
     * The device's IPv4 address: the Wi-Fi address when Wi-Fi is connected, otherwise the first
     * non-loopback IPv4 address of any network interface (mobile data). "" when there is none.
     */
    @JvmStatic
    fun getIPAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        @Suppress("DEPRECATION")
        val wifiIp = wifiManager?.connectionInfo?.ipAddress ?: 0
        if (wifiManager?.isWifiEnabled == true && wifiIp != 0) {
            return intIpToString(wifiIp)
        }
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
            for (networkInterface in interfaces) {
                for (address in networkInterface.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    /** WifiInfo gives the address as a little-endian int. */
    private fun intIpToString(ip: Int): String =
            "${ip and 0xFF}.${ip shr 8 and 0xFF}.${ip shr 16 and 0xFF}.${ip shr 24 and 0xFF}"
}
