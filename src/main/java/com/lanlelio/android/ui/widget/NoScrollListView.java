/*
 * A ListView that always measures itself at full content height, so it can be nested in a
 * ScrollView and show every row without scrolling itself.
 */
package com.lanlelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

@SuppressLint("ClickableViewAccessibility")
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSelector(new ColorDrawable(0));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the huge size clear of MeasureSpec's two mode bits. AT_MOST then lets
		// the list grow to the height of all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
