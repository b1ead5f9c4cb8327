/*
 * Builds a device code by joining the current time in milliseconds, the app version name and a
 * random number from 0 to 99 as text. It saves the code in SpUtils under DEVICE_CODE and returns
 * it, so each call replaces the stored code.
 */
package com.lanlelio.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Random;

public class TelephonyUtils {

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String getTelephonyInfo(Context context) {

        String time = String.valueOf(System.currentTimeMillis()) + AppUtils.Companion.getVerName(context) + new Random().nextInt(100);

        SpUtils.Companion.put("DEVICE_CODE",time);

        return time;
    }
}
