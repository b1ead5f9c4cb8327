/*
 * Stores one application context statically for code that lacks a Context; setContext must run
 * before any getContext call.
 */
package com.lanlelio.android.utils

import android.annotation.SuppressLint
import android.content.Context

/**
 * @description: 获取上下文
 */

class ContextUtil private constructor() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var context: Context? = null

        fun setContext(cxt: Context) {
            context = cxt.applicationContext
        }

        @JvmStatic
        fun getContext(): Context {
            // Throws NullPointerException if setContext never ran.
            return context!!
        }
    }
}
