/*
 * An input filter that rejects any edit leaving a leading dot, a zero followed by a digit, or more
 * than pointLength decimals.
 */
package com.lanlelio.android.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * @description: 限制输入的小数位数
 */

@Suppress("UNUSED_PARAMETER")
class EditTextInputFilter(var pointLength: Int = 2) : InputFilter {

    /**
     * 重写filter方法
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        val dValue = dest.subSequence(0, dstart)
        val dValue2 = dest.subSequence(dend, dest.length)
        var newValue = "$dValue$source$dValue2"
        // This is the text being replaced; returning it leaves the field unchanged, which rejects
        // the edit.
        val endSource = dest.subSequence(dstart, dend)
        if (newValue.indexOf(".") == 0) {
            return endSource
        }
        if (newValue.startsWith("0") && !newValue.startsWith("0.") && "0" != newValue) {
            return endSource
        }
        val index = newValue.indexOf(".")
        if (index >= 0) {
            // With pointLength 2, "1.23" passes (1 + 2 + 2 = 5 > 4), but "1.234" is rejected (5 is
            // not greater than 5).
            if (index + pointLength + 2 > newValue.length) {
            } else {
                return endSource
            }
        }
        return source
    }
}
