package com.lanlelio.android.utils

/**
 * Input checks.
 */
object StrValidate {

    private val LETTER_DIGIT = Regex("^(?=.*[0-9])(?=.*[a-zA-Z])[a-zA-Z0-9]+$")

    /**
     * True when [str] consists of letters and digits only and holds at least one of each, e.g.
     * "abc123" but not "abcdef", "123456" or "abc_123". Null gives false.
     */
    @JvmStatic
    fun isLetterDigit(str: String?): Boolean {
        return str != null && LETTER_DIGIT.matches(str)
    }
}
