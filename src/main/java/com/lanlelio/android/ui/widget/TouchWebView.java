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

	/** Hears where the page is scrolled to (its scroll offset from the top). */
	public interface OnWebViewScrollListener {
		void onWebViewScroll(int scrollY);
	}

	private OnWebViewScrollListener scrollListener;

	public void setOnWebViewScrollListener(OnWebViewScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
		super.onScrollChanged(left, top, oldLeft, oldTop);
		if (scrollListener != null) {
			scrollListener.onWebViewScroll(top);
		}
	}
}
