package com.lanlelio.android.util;

import com.lanlelio.android.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the older screens; the parsing and the full date-time text are the current app's
 * (utils.DateUtil).
 */
public class DateUtils {

    /** "yyyy-MM-dd"; null gives "". */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** The date part of a server date text ("2017-07-10T08:00:00" gives "2017-07-10"); null gives "". */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(Date date) {
        return DateUtil.simpleDateSecond(date);
    }

    /** Milliseconds of the text read with the pattern, 0 when it does not match. */
    public static long parseTime(String time, String pattern) {
        return DateUtil.getTime(time, pattern);
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Remaining seconds as HTML for Html.fromHtml, the numbers in the given colour: 93784 seconds
     * gives 1天02时03分04秒.
     */
    public static String formatCountdown(long left, String color) {
        String number = "<font color=\"" + color + "\">%s</font>";
        return String.format(Locale.US, number + "天" + number + "时" + number + "分" + number + "秒",
                left / 86400, String.format(Locale.US, "%02d", left % 86400 / 3600),
                String.format(Locale.US, "%02d", left % 3600 / 60), String.format(Locale.US, "%02d", left % 60));
    }
}
