/*
 * Persists typed values in one private SharedPreferences file through Kotlin property delegation.
 * The runtime type of the default or new value picks the prefs call: Long, String, Int, Boolean
 * and Float use native getters and putters, and anything else is Java-serialized to a string. All
 * delegates and the clear helpers share the companion's single prefs instance.
 */
package com.lanlelio.android.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import kotlin.reflect.KProperty

/**
 * @Description android 通过 Kotlin 的委托属性实现 SharedPreferences 数据的操作
 */

class Preference<T>(val name: String, private val default: T) {

    companion object {
        private val file_name = "kotlin_mvp_file"
        /**
         * Opened lazily on first use, so the context returned by ContextUtil must be available
         * before any delegate is read or written or a clear runs.
         */
        private val prefs: SharedPreferences by lazy {
            ContextUtil.getContext().getSharedPreferences(file_name, Context.MODE_PRIVATE)
        }

        fun clearPreference() {
            val editor = prefs.edit()
            editor.clear()
            editor.apply()
        }

        fun clearPreference(key: String) {
            val editor = prefs.edit()
            editor.remove(key)
            editor.apply()
        }
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>) = getSharedPreferences(name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putSharedPreferences(name, value)

    @SuppressLint("CommitPrefEdits")
    private fun putSharedPreferences(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> putString(name, serialize(value))
        }.apply()
    }

    /**
     * For non-native types a missing key falls back to the serialized default, which is then
     * deserialized, so the caller gets a new object equal to the default.
     */
    private fun getSharedPreferences(name: String, any: T): T {
        with(prefs) {
            // The branch follows the type of the default, not of the stored value; e.g.
            // Preference("count", 0) reads through getInt, so the key must have been written as an
            // Int.
            val res: Any = when (any) {
                is Long -> getLong(name, any)
                is String -> getString(name, any).toString()
                is Int -> getInt(name, any)
                is Boolean -> getBoolean(name, any)
                is Float -> getFloat(name, any)
                else -> deSerialization(getString(name, serialize(any)).toString())
            }
            @Suppress("UNCHECKED_CAST")
            return res as T
        }
    }

    private fun <A> serialize(obj: A): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(obj)
        // ISO-8859-1 maps each byte to exactly one char and back, so the binary stream survives
        // being held as a string; deSerialization reverses this with the same charset.
        var serStr = byteArrayOutputStream.toString("ISO-8859-1")
        serStr = EncoderUtil.getEnCoder(serStr)
        objectOutputStream.close()
        byteArrayOutputStream.close()
        return serStr
    }

    private fun <A> deSerialization(str: String): A {
        val redStr = URLDecoder.decode(str, "UTF-8")
        val byteArrayInputStream = ByteArrayInputStream(redStr.toByteArray(charset("ISO-8859-1")))
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        @Suppress("UNCHECKED_CAST")
        val obj = objectInputStream.readObject() as A
        objectInputStream.close()
        byteArrayInputStream.close()
        return obj
    }

    /**
     * 判断是否包含某个key
     */
    fun contains(key: String): Boolean = prefs.contains(key)

    /**
     * 获取所有数据
     */
    fun getAll(): Map<String, *> = prefs.all
}
