package com.lanlelio.android.utils

import java.util.HashMap

/**
 * object转Map
 */
object ObjectToMapUtil {

    /**
     * Only fields declared on the object's own class are read, not those of superclasses, and
     * static fields are included.
     */
    fun changeToMap(any: Any): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        val fields = any.javaClass.declaredFields
        for (field in fields) {
            println("字段名称:" + field.name)
            try {
                field.isAccessible = true
                val obj = field.get(any)
                // Null fields are left out, so a missing key means a null value.
                if (obj != null) {
                    map[field.name] = obj
                }
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        return map
    }
}
