package com.lanlelio.android.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.textfield.TextInputEditText

import com.lanlelio.android.R

/**
 * A TextInputEditText with a clear (delete) icon on the right, shown while the field has focus
 * and holds text; tapping the icon empties the field. Works like [ClearEditText], without
 * changing the background, so it fits inside a TextInputLayout.
 */
class ClearTextInputEditText : TextInputEditText, View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private var mClearDrawable: Drawable? = null

    /**
     * 控件是否有焦点
     */
    private var hasFocus: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The right drawable given in XML is used as the icon; without one the default delete icon.
        mClearDrawable = compoundDrawables[2] ?: resources.getDrawable(R.mipmap.icon_delete)
        mClearDrawable!!.setBounds(0, 0, mClearDrawable!!.intrinsicWidth, mClearDrawable!!.intrinsicHeight)
        setClearIconVisible(false)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The right drawable is non-null only while the icon is shown, so taps clear only then.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            val isInnerWidth = x > width - totalPaddingRight && x < width - paddingRight
            val height = compoundDrawables[2].bounds.height()
            // The icon is vertically centred.
            val y1 = (getHeight() - height) / 2
            val y2 = y1 + height
            val isInnerHeight = y in (y1 + 1)..(y2 - 1)
            if (isInnerWidth && isInnerHeight) {
                setText("")
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        setClearIconVisible(hasFocus && (text?.length ?: 0) > 0)
    }

    private fun setClearIconVisible(visible: Boolean) {
        val right = if (visible) mClearDrawable else null
        // Only the right drawable changes; left, top and bottom are kept.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
    }

    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        if (hasFocus) {
            setClearIconVisible(s.isNotEmpty())
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
