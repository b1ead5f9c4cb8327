/*
 * An EditText that, on every down and move touch, asks its ancestors not to intercept. Dragging
 * inside the field then scrolls its own text instead of an enclosing ScrollView.
 */
package com.lanlelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ScrollViewEdittext extends EditText {

	public ScrollViewEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewEdittext(Context context) {
		super(context);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The request passes up the whole parent chain. The framework clears it when a new
			// gesture starts, so ancestors get touches back after this gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		}
		return super.onTouchEvent(event);
	}

}
