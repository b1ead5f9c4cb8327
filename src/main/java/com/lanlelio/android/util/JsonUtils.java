package com.lanlelio.android.util;

import com.google.gson.JsonParseException;
import com.lanlelio.android.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON for the older screens, on the app's Gson (GsonUtils). Dates are read the way Gson reads
 * them by default: ISO 8601 with a zone ("2017-07-10T08:00:00+08:00"), a plain date, or Gson's
 * own US text.
 */
public class JsonUtils {

    /**
     * The value of the given type, or null when the text is empty or does not parse; callers
     * treat null as "nothing came back".
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GsonUtils.getInstance().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GsonUtils.getInstance().toJson(value);
    }

    /**
     * The string under key in a JSON object text; throws when the text is no object or has no
     * such key.
     */
    public static String getString(String json, String key) throws JSONException {
        return new JSONObject(json).getString(key);
    }
}
