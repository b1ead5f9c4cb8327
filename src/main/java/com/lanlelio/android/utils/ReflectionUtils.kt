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
}
