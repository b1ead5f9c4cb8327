/*
 * While a touch gesture passes through this layout, the ScrollView given to setScrollView is told
 * not to intercept. Children here can then handle vertical drags, and interception is allowed
 * again on ACTION_UP.
 */
package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class MyLayout extends RelativeLayout {

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	private ScrollView scrollView;

	public MyLayout(Context context) {
		super(context);
	}

	public MyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		// setScrollView must be called before the first touch, because scrollView is used here
		// without a null check.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrollView.requestDisallowInterceptTouchEvent(false);

		} else {
			scrollView.requestDisallowInterceptTouchEvent(true);
		}

		// Returning false means this layout never takes events from its children. It only changes
		// what the outer ScrollView may do.
		return false;
	}
}
