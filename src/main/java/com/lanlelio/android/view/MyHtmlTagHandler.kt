package com.lanlelio.android.view

import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import org.xml.sax.XMLReader
import java.util.ArrayDeque

/**
 * Handles a custom font tag (named [tagName]) in Html.fromHtml, which knows no size attribute:
 * `<myfont color=#FF403A size=26px;>text</myfont>` gives text in that colour and size. Sizes take
 * a number with "px" (pixels, also the default) or "dp"/"sp". Tags may nest; a tag left open is
 * closed at the end of the text.
 */
class MyHtmlTagHandler(private val tagName: String) : Html.TagHandler {

    private class OpenTag(val start: Int, val attributes: Map<String, String>)

    private val openTags = ArrayDeque<OpenTag>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!tag.equals(tagName, ignoreCase = true)) return
        if (opening) {
            openTags.push(OpenTag(output.length, readAttributes(xmlReader)))
        } else if (openTags.isNotEmpty()) {
            val openTag = openTags.pop()
            val end = output.length
            if (openTag.start >= end) return
            openTag.attributes["color"]?.let { color ->
                parseColor(color)?.let {
                    output.setSpan(ForegroundColorSpan(it), openTag.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            openTag.attributes["size"]?.let { size ->
                Regex("\\d+").find(size)?.value?.toInt()?.let {
                    val dip = size.contains("dp", true) || size.contains("sp", true)
                    output.setSpan(AbsoluteSizeSpan(it, dip), openTag.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    private fun parseColor(value: String): Int? = try {
        Color.parseColor(value.trim().trimEnd(';'))
    } catch (e: IllegalArgumentException) {
        null
    }

    /**
     * Html gives the handler no attributes, so they are read from the element the HTML parser
     * (TagSoup) is opening: Parser.theNewElement.theAtts, an AttributesImpl whose data array holds
     * five entries per attribute (uri, local name, qualified name, type, value).
     */
    private fun readAttributes(xmlReader: XMLReader): Map<String, String> {
        val attributes = HashMap<String, String>()
        try {
            val elementField = xmlReader.javaClass.getDeclaredField("theNewElement")
            elementField.isAccessible = true
            val element = elementField.get(xmlReader) ?: return attributes
            val attsField = element.javaClass.getDeclaredField("theAtts")
            attsField.isAccessible = true
            val atts = attsField.get(element) ?: return attributes
            val dataField = atts.javaClass.getDeclaredField("data")
            dataField.isAccessible = true
            val data = dataField.get(atts) as Array<*>
            val lengthField = atts.javaClass.getDeclaredField("length")
            lengthField.isAccessible = true
            val length = lengthField.get(atts) as Int
            for (i in 0 until length) {
                attributes[data[i * 5 + 1].toString().toLowerCase()] = data[i * 5 + 4].toString()
            }
        } catch (e: ReflectiveOperationException) {
            e.printStackTrace()
        }
        return attributes
    }
}
