/*
 * Rewrites HTML so that every img tag gets width 100% and height auto, then returns the reparsed
 * document as text.
 */
package com.lanlelio.android.utils

import kotlin.jvm.JvmStatic

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

object WebViewUtils {

    /**
     * 返回处理后的html富文本，图片宽度固定为100%
     * @param htmltext 原字符串内容
     * @return 最终的获取的内容
     */
    @JvmStatic
    fun getNewContent(htmltext: String): String {
        val doc: Element = Jsoup.parse(htmltext)
        val elements: Elements = doc.getElementsByTag("img")
        for (element in elements) {
            element.attr("width", "100%").attr("height", "auto")
        }
        // Jsoup.parse wraps fragments in html, head and body, so the output is a full document.
        return doc.toString()
    }
}
