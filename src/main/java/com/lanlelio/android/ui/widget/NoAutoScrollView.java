/*
 * A ScrollView that never scrolls by itself to bring a focused child on screen, because the offset
 * it computes for that is always zero. Scrolling by the user is not affected.
 */
package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NoAutoScrollView extends ScrollView {
	public NoAutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		return 0;
	}
}
