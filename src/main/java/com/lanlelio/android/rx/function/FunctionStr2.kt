/*
 * Combines two strings, as a BiFunction for zip, into a two-element list in argument order.
 */
package com.lanlelio.android.rx.function

import android.os.Build
import androidx.annotation.RequiresApi

import io.reactivex.functions.BiFunction

@RequiresApi(Build.VERSION_CODES.N)
class FunctionStr2 : BiFunction<String, String, List<String>> {
    override fun apply(t1: String, t2: String): List<String> {
        return mutableListOf(t1,t2).toMutableList()
    }
}
