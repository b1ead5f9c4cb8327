package com.lanlelio.android.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * The title bar of the screens: a back (left) icon button, a centred title, and on the right
 * either a text button or an icon button. The buttons stay hidden until they are given content.
 * Its content is [BAR_HEIGHT_DP] high and sits below the top padding, so a padded bar (drawn
 * under the status bar) keeps its buttons in place.
 */
class TitleView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val leftButton: ImageView
    private val titleText: TextView
    private val rightText: TextView
    private val rightImage: ImageView

    init {
        val barHeight = dp(BAR_HEIGHT_DP)
        val sidePadding = dp(12f)

        leftButton = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            setPadding(sidePadding, 0, sidePadding, 0)
            visibility = View.GONE
        }
        addView(leftButton, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight).apply {
            addRule(ALIGN_PARENT_LEFT)
            addRule(ALIGN_PARENT_TOP)
        })

        rightText = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(Color.parseColor("#333333"))
            setPadding(sidePadding, 0, sidePadding, 0)
            visibility = View.GONE
        }
        addView(rightText, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(ALIGN_PARENT_TOP)
        })

        rightImage = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
            setPadding(sidePadding, 0, sidePadding, 0)
            visibility = View.GONE
        }
        addView(rightImage, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight).apply {
            addRule(ALIGN_PARENT_RIGHT)
            addRule(ALIGN_PARENT_TOP)
        })

        titleText = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            setTextColor(Color.parseColor("#333333"))
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
        // Centred on the whole bar, kept clear of the buttons by a side margin.
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight).apply {
            addRule(CENTER_HORIZONTAL)
            addRule(ALIGN_PARENT_TOP)
            leftMargin = dp(56f)
            rightMargin = dp(56f)
        })
    }

    fun setTitle(title: String?) {
        titleText.text = title
    }

    /** Sets the title's text colour (a colour value, not a resource id). */
    fun setTColor(color: Int) {
        titleText.setTextColor(color)
    }

    fun setLeftImageButton(@DrawableRes resId: Int) {
        leftButton.setImageResource(resId)
        leftButton.visibility = View.VISIBLE
    }

    fun showLeftButton(listener: View.OnClickListener?) {
        leftButton.visibility = View.VISIBLE
        leftButton.setOnClickListener(listener)
    }

    /**
     * Shows [text] as the right button (replacing a right icon). [color] is an optional colour
     * string such as "#FF403A"; empty keeps the current colour.
     */
    @JvmOverloads
    fun setRightTextButton(text: String?, color: String = "") {
        rightText.text = text
        if (color.isNotEmpty()) {
            rightText.setTextColor(Color.parseColor(color))
        }
        rightText.visibility = View.VISIBLE
        rightImage.visibility = View.GONE
    }

    /** Shows the drawable [resId] as the right button (replacing a right text). */
    fun setRightImageButton(@DrawableRes resId: Int) {
        rightImage.setImageResource(resId)
        rightImage.visibility = View.VISIBLE
        rightText.visibility = View.GONE
    }

    /** Sets the click listener of the right button, text or icon. */
    fun showRightButton(listener: View.OnClickListener?) {
        rightText.setOnClickListener(listener)
        rightImage.setOnClickListener(listener)
    }

    /** Shows or hides the right text button. */
    fun showRightTextVis(visible: Boolean) {
        rightText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun dp(value: Float): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        const val BAR_HEIGHT_DP = 48f
    }
}
