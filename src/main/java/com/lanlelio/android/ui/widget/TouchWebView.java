package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the product detail page, inside a ProductDetailScrollView.
 */
public class TouchWebView extends WebView {

	/** A scrolling parent that the page can ask to leave its touches alone. */
	public interface TouchInterceptListener {
		void requestDisallowIntercept(boolean disallow);
	}

	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
