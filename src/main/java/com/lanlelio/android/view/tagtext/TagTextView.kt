package com.lanlelio.android.view.tagtext

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

/**
 * A TextView that shows a small tag (e.g. a shop name) on a background drawable in front of its
 * text: set the look with [setTagsBackgroundStyle] and [setTagTextColor], then the text with
 * [setSingleTagAndContent]. The tag flows with the text, so wrapped lines start under it.
 */
class TagTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    @DrawableRes
    private var tagBackgroundRes = 0

    private var tagTextColor = Color.WHITE

    /** Background drawable of the tag. */
    fun setTagsBackgroundStyle(@DrawableRes resId: Int) {
        tagBackgroundRes = resId
    }

    /** Text colour of the tag, as a colour string like "#FFFFFF". */
    fun setTagTextColor(color: String) {
        tagTextColor = Color.parseColor(color)
    }

    /** Shows [tag] as a tag followed by [content]; an empty tag shows only the content. */
    fun setSingleTagAndContent(tag: String, content: String) {
        if (tag.isEmpty()) {
            text = content
            return
        }
        val background = if (tagBackgroundRes != 0) ContextCompat.getDrawable(context, tagBackgroundRes) else null
        val spannable = SpannableString("$tag $content")
        spannable.setSpan(TagSpan(background, tagTextColor, textSize * TAG_TEXT_SCALE, dp(4f), dp(4f)),
                0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spannable
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    /**
     * Draws the tag text, a little smaller than the line's text, centred on the background
     * drawable, with [rightMargin] of space after it.
     */
    private class TagSpan(
            private val background: Drawable?,
            private val textColor: Int,
            private val tagTextSize: Float,
            private val horizontalPadding: Float,
            private val rightMargin: Float
    ) : ReplacementSpan() {

        private fun tagWidth(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
            val tagPaint = Paint(paint)
            tagPaint.textSize = tagTextSize
            return tagPaint.measureText(text, start, end) + horizontalPadding * 2
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            if (fm != null) {
                paint.getFontMetricsInt(fm)
            }
            return (tagWidth(paint, text, start, end) + rightMargin).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                          top: Int, y: Int, bottom: Int, paint: Paint) {
            val width = tagWidth(paint, text, start, end)
            val tagPaint = Paint(paint)
            tagPaint.textSize = tagTextSize
            tagPaint.color = textColor
            val metrics = tagPaint.fontMetrics
            val tagHeight = metrics.descent - metrics.ascent + horizontalPadding / 2
            // Centred on the line's text (the baseline y minus half the line text's height).
            val lineMetrics = paint.fontMetrics
            val centerY = y + (lineMetrics.ascent + lineMetrics.descent) / 2
            val tagTop = centerY - tagHeight / 2
            background?.setBounds(x.toInt(), tagTop.toInt(), (x + width).toInt(), (tagTop + tagHeight).toInt())
            background?.draw(canvas)
            val baseline = centerY - (metrics.ascent + metrics.descent) / 2
            canvas.drawText(text, start, end, x + horizontalPadding, baseline, tagPaint)
        }
    }

    companion object {
        private const val TAG_TEXT_SCALE = 0.8f
    }
}
