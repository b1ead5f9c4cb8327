package com.lanlelio.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/**
 * Small JSON helpers for the stand-in shop server: building objects in one call and reading
 * loosely typed request values (the app sends some bodies with every value turned into a string).
 */
final class J {
    private J() {
    }

    /** obj("k1", v1, "k2", v2, ...) with values of any simple type, JsonElement or collection. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(el(item));
        }
        return a;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            return arr((Collection<?>) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e == null) {
            // request beans are sent with their field names, whose case differs between beans
            for (String have : o.keySet()) {
                if (have.equalsIgnoreCase(key)) {
                    e = o.get(have);
                }
            }
        }
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static double dbl(JsonObject o, String key, double def) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int integer(JsonObject o, String key, int def) {
        return (int) Math.round(dbl(o, key, def));
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        String s = str(o, key);
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        return "true".equalsIgnoreCase(s.trim()) || "1".equals(s.trim());
    }

    /** Case-insensitive key lookup, for query maps whose key case differs between callers. */
    static String any(JsonObject o, String... keys) {
        for (String k : keys) {
            for (String have : o.keySet()) {
                if (have.equalsIgnoreCase(k)) {
                    String s = str(o, have);
                    if (s != null) {
                        return s;
                    }
                }
            }
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null && o != null) {
            for (String have : o.keySet()) {
                if (have.equalsIgnoreCase(key)) {
                    e = o.get(have);
                }
            }
        }
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        return new JsonArray();
    }
}
