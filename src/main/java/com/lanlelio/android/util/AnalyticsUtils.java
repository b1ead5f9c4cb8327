package com.lanlelio.android.util;

import android.content.Context;

import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Usage events of the older screens. They go the way of the current app's own events
 * (TrackUtils): to Zhuge, under the event name with the details as properties.
 */
public class AnalyticsUtils {

    /** An event in category / action / label / value form, sent under the action's name. */
    public static void trackEvent(Context context, String category, String action, String label, long value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Category", category);
            properties.put("Label", label);
            properties.put("Value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZhugeSDK.getInstance().track(context, action, properties);
    }

    /** A named event with a value. */
    public static void trackEvent(Context context, String event, long value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZhugeSDK.getInstance().track(context, event, properties);
    }

    /** A named event with its parameters (none when null). */
    public static void trackEvent(Context context, String event, Map<String, String> params) {
        JSONObject properties = params == null ? new JSONObject() : new JSONObject(params);
        ZhugeSDK.getInstance().track(context, event, properties);
    }
}
