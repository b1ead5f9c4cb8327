package com.lanlelio.android.util;

import java.util.Collection;
import java.util.Map;

/**
 * Emptiness checks for the older screens: null counts as empty.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
