package com.lanlelio.android.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Money and list text of the older screens and models. Numbers are written with a '.' whatever
 * the locale, since the models parse them back with Double.valueOf.
 */
public class ListJoinUtils {

    /** Two decimals, rounded half up: 12.5 gives "12.50", 0 gives "0.00". */
    public static String formatPrice(double price) {
        return formatDecimal(price, 2, 2);
    }

    /** Between min and max decimals, rounded half up: (8.5, 1, 1) gives "8.5", (9, 1, 1) "9.0". */
    public static String formatDecimal(double value, int minDecimals, int maxDecimals) {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(minDecimals);
        format.setMaximumFractionDigits(maxDecimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        // -0.0 (a negated zero amount) is written "0.00", not "-0.00".
        return format.format(value == 0 ? 0 : value);
    }

    /** Rounded half up to two decimals (fen): 3.456 gives 3.46. */
    public static double round(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Grams to kilograms: 5000 gives 5. */
    public static double convertWeight(double grams) {
        return grams / 1000;
    }

    /** The items joined with commas: [a, b] gives "a,b". */
    public static String join(List<String> items) {
        StringBuilder text = new StringBuilder();
        for (String item : items) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(item);
        }
        return text.toString();
    }

    /** Each entry as "key:value", joined with the separator; a null or empty map gives "". */
    public static String join(Map<String, String> map, String separator) {
        StringBuilder text = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (text.length() > 0) {
                    text.append(separator);
                }
                text.append(entry.getKey()).append(':').append(entry.getValue());
            }
        }
        return text.toString();
    }
}
