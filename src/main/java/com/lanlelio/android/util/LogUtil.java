package com.lanlelio.android.util;

import android.util.Log;

/**
 * Debug logging of the older screens, under one tag.
 */
public class LogUtil {

    private static final String TAG = "Lanlelio";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
