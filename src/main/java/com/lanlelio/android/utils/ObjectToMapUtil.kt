package com.lanlelio.android.utils

import java.util.HashMap

/**
 * object转Map
 */
object ObjectToMapUtil {

    /**
     * Fields declared on the object's class and on its direct superclass (e.g. BaseRequest's page)
     * are read, and static fields are included.
     */
    fun changeToMap(any: Any): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        val fields = any.javaClass.declaredFields + (any.javaClass.superclass?.declaredFields ?: arrayOf())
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
