/*
 * A GridView that measures itself tall enough to show all of its rows, so it can sit inside a
 * scrolling parent without scrolling on its own.
 */
package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	private int maxHeight = 0;
	private int lastHeight = 0;

	public NoScrollGridView(Context context) {
		super(context);
		init();
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSelector(new ColorDrawable(0));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int curHeight = getMeasuredHeight();
		// The caller's height spec is used only when maxHeight is positive, the measured height
		// has grown past lastHeight, and it still fits within maxHeight. Otherwise the grid
		// expands to fit its content.
		if (maxHeight <= 0 || curHeight <= lastHeight || maxHeight < curHeight) {
			// AT_MOST with a very large size lets the grid take all the height its items need.
			// Shifting by 2 keeps the size within the bits MeasureSpec reserves for size, below
			// its two mode bits.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
