/*
 * A ViewPager whose touch handling catches IllegalArgumentException from the base class. It prints
 * the stack trace and reports the event as not handled or not intercepted, rather than letting the
 * exception escape. Both constructors pass straight through, so it can be built in code or from a
 * layout.
 */
package com.lanlelio.android.widget.imagebrowser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 忽略触摸事件处理中抛出的 IllegalArgumentException
 * 
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean bool = false;
        try {
            bool = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return bool;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean bool = false;
        try {
            bool = super.onTouchEvent(event);
        } catch (IllegalArgumentException and) {
            and.printStackTrace();
        }
        return bool;
    }
}
