package com.lanlelio.android.widget.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds an indicator's tab views, styled by the theme attribute (or else the style)
 * it is built with.
 */
public class TabStrip extends LinearLayout {

	public TabStrip(Context context, int defStyleAttr, int defStyle) {
		super(context, null, defStyleAttr, defStyle);
	}
}
