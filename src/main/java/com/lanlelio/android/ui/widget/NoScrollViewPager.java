/*
 * A ViewPager whose swipe paging is off until setScrollble(true) is called. While it is off, both
 * the intercept and touch handlers return false, so drags go to the pages and are ignored by the
 * pager. Pages can still be changed from code with setCurrentItem.
 */
package com.lanlelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	private boolean scrollable = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}


	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public void setScrollble(boolean scrollable){
		this.scrollable = scrollable;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When scrolling is off, the pager never intercepts, so child views inside the pages keep
		// their touches.
		return scrollable?super.onInterceptTouchEvent(ev):false;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable?super.onTouchEvent(ev):false;
	}
}
