package com.lanlelio.android.utils

import java.lang.reflect.ParameterizedType

/**
 * Reflection helpers.
 */
object ReflectionUtils {

    /**
     * Creates an instance of the type argument at [index] of the generic superclass of [obj], e.g.
     * for `class P : BasePresenter<V, M>()` index 1 gives a new `M`. The type must have a no-arg
     * constructor.
     */
    @JvmStatic
    fun <T> getSuperClassGenricType(obj: Any, index: Int): T {
        val type = obj.javaClass.genericSuperclass as ParameterizedType
        @Suppress("UNCHECKED_CAST")
        val clazz = type.actualTypeArguments[index] as Class<T>
        return clazz.newInstance()
    }

    /**
     * Sets the field [name] (declared in the class of [obj] or a superclass, private too) to
     * [value]; nothing happens when no such field can be set.
     */
    @JvmStatic
    fun setField(obj: Any, name: String, value: Any?) {
        var type: Class<*>? = obj.javaClass
        while (type != null) {
            try {
                val field = type.getDeclaredField(name)
                field.isAccessible = true
                field.set(obj, value)
                return
            } catch (e: NoSuchFieldException) {
                type = type.superclass
            } catch (e: IllegalAccessException) {
                return
            }
        }
    }
}
