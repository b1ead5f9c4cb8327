/*
 * An `EditText` that shows a clear icon in its right compound-drawable slot, and a tap on that
 * icon empties the field. The icon shows only while the field has focus and holds text. Focus
 * changes set the icon and swap between selected and unselected border backgrounds, and text
 * changes keep the icon in step while focused. Both the touch check and `setClearIconVisible` read
 * the right slot, so a hidden icon cannot be tapped.
 */
package com.lanlelio.android.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.lanlelio.android.R

/**
 * 带有删除按钮的EditText
 */
class ClearEditText : EditText, View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private var mClearDrawable: Drawable? = null
    /**
     * 控件是否有焦点
     */
    private var hasFocus: Boolean = false

    constructor(context: Context) : this(context, null)

    /**
     * `editTextStyle` as the default style keeps the usual `EditText` look when no style is given.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyle, 0)
        // Index 0 of the `ClearEditText` styleable decides whether the border background is
        // applied, and it is true when the attribute is absent.
        val isShowBg = ta.getBoolean(0, true)
        ta.recycle()
        init(isShowBg)
    }

    /**
     * Bounds must be set because `setCompoundDrawables` draws with the drawable's own bounds. The
     * listeners are added only after the icon is hidden.
     */
    private fun init(isShowBg: Boolean) {
        //获取右侧的 Drawable（顺序是左、上、右、下，对应 0、1、2、3），没有则使用默认的删除图标
        mClearDrawable = compoundDrawables[2] ?: resources.getDrawable(R.mipmap.icon_delete)
        // 位置大小初始化为完整的图片大小
        mClearDrawable!!.setBounds(0, 0, mClearDrawable!!.getIntrinsicWidth(), mClearDrawable!!.getIntrinsicHeight())
        // 默認是不顯示清除按鈕的
        setClearIconVisible(false)


        //设置焦点改变的监听
        setOnFocusChangeListener(this)
        //设置输入框里面内容发生改变的监听
        addTextChangedListener(this)
        //添加背景
        if (isShowBg) {
            setBackground(resources.getDrawable(R.drawable.login_ed_unselect_border))
        }

        setTextSize(16f)
        setTextColor(getContext().getResources().getColor(R.color.color_333_fff));
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.getAction()) {
            // This runs on finger release, and only while the icon is in the right slot.
            MotionEvent.ACTION_UP -> if (getCompoundDrawables()[2] != null) {
                val x = event.getX().toInt()
                // The right compound column lies between `width - totalPaddingRight` and `width -
                // paddingRight`. With a width of 600, padding of 20 and total padding of 80, x
                // must fall strictly between 520 and 580.
                val y = event.getY().toInt()

                // 判断触摸点是否在水平范围内
                val isInnerWidth = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight()
                //获取删除图标的边界，返回一个 Rect 对象
                val drawable = getCompoundDrawables()[2].getBounds()
                //获取删除图标的高度
                val height = drawable.height()
                // The icon is taken as vertically centred. A view 100 tall with a 40-tall icon
                // gives `y1` = 30 and `y2` = 70, so y must be in 31..69.
                val y1 = (getHeight() - height) / 2

                val y2 = y1 + height
                val isInnerHeight = y in (y1 + 1)..(y2 - 1)

                if (isInnerWidth && isInnerHeight) {
                    setText("")
                }
            }
        }

        // The event always goes on to super, so cursor placement and the keyboard still work after
        // clearing.
        return super.onTouchEvent(event)
    }

    /**
     * 当 ClearEditText 焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // The stored flag lets `onTextChanged` ignore changes made while the field is unfocused.
        this.hasFocus = hasFocus

        if (hasFocus) {
            val text = getText()
            setClearIconVisible(text.length > 0)

            //获取焦点后的背景选择器
            setBackground(resources.getDrawable(R.drawable.login_ed_select_border))
        } else {
            //失去焦点后 背景置成普通状态
            setBackground(resources.getDrawable(R.drawable.login_ed_unselect_border))
            // Losing focus always hides the icon, whatever the text.
            setClearIconVisible(false)
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用 setCompoundDrawables 为 EditText 绘制上去
     */
    private fun setClearIconVisible(visible: Boolean) {
        // Only the right slot changes, and the left, top and bottom drawables are passed back
        // unchanged.
        val right = if (visible) mClearDrawable else null
        setCompoundDrawables(this.getCompoundDrawables()[0],
                this.getCompoundDrawables()[1], right, this.getCompoundDrawables()[3])
    }


    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Clearing through `setText("")` also lands here and hides the icon because the length
        // becomes 0.
        if (hasFocus) {
            setClearIconVisible(s.length > 0)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
