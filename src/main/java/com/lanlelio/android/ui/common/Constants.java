package com.lanlelio.android.ui.common;

import com.lanlelio.android.R;

/**
 * Keys shared by the product screens and their views.
 */
public class Constants {

	/** View tag key (View.setTag(int, Object)) of the product header image: the content's top, an Integer. */
	public static final int TAG_CONTENT_TOP = R.id.tag_content_top;
}
