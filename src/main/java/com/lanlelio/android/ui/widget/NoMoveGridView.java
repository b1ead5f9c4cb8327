/*
 * A GridView that swallows every ACTION_MOVE before its own handling, so the grid cannot be
 * dragged or scrolled. Down and up events still pass through, so taps on items keep working.
 */
package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoMoveGridView extends GridView {
	public NoMoveGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public NoMoveGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoMoveGridView(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true marks the move as handled without passing it to super, so neither
			// scrolling nor item pressing sees it.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

}
