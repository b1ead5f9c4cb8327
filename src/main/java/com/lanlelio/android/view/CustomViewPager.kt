/*
 * A `ViewPager` whose height wraps its tallest current child. Each attached page is measured with
 * an unspecified height, and the largest result becomes an exact height spec for the normal
 * `ViewPager` measure.
 */
package com.lanlelio.android.view

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //下面遍历所有child的高度
        var maxHeight = 0
        // Only pages currently added as children count. With no children, `maxHeight` stays 0 and
        // the pager measures 0 tall.
        for (i in 0 until getChildCount()) {
            val child = getChildAt(i)
            //Measure 子元素
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

            val h = child.getMeasuredHeight()
            if (h > maxHeight) {//采用最大的view的高度。
                maxHeight = h
            }
        }
        var heightMeasureSpec = heightMeasureSpec
        //最后采用MeasureSpec.EXACTLY
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                maxHeight, MeasureSpec.EXACTLY
        )
        //再用super方法，其他的不用管
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
