package com.lanlelio.android.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formatting and parsing.
 */
object DateUtil {

    /**
     * Parses [dateStr] with [pattern] and returns its time in milliseconds, or 0 when the string is
     * null, empty or does not match (0 means "no time known" to the callers).
     */
    @JvmStatic
    fun getTime(dateStr: String?, pattern: String): Long {
        if (dateStr.isNullOrEmpty()) return 0L
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    /**
     * Formats [date] as "yyyy-MM-dd HH:mm:ss".
     */
    @JvmStatic
    fun simpleDateSecond(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
    }

    /**
     * Formats a duration in milliseconds as "HH:mm:ss", e.g. 3723000 gives "01:02:03".
     */
    @JvmStatic
    fun getHMS(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }
}
