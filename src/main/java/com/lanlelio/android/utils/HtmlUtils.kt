package com.lanlelio.android.utils

/**
 * HTML text helpers.
 */
object HtmlUtils {

    private val SCRIPT = Regex("<script[^>]*?>[\\s\\S]*?</script>", RegexOption.IGNORE_CASE)
    private val STYLE = Regex("<style[^>]*?>[\\s\\S]*?</style>", RegexOption.IGNORE_CASE)
    private val TAG = Regex("<[^>]+>")

    /**
     * Strips script and style blocks and every HTML tag from [html] and trims the rest, e.g.
     * "<p>Room <b>12</b></p>" gives "Room 12". Null gives "".
     */
    @JvmStatic
    fun delHTMLTag(html: String?): String {
        if (html == null) return ""
        return html.replace(SCRIPT, "").replace(STYLE, "").replace(TAG, "").trim()
    }
}
