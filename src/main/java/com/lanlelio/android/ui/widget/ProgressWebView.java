/*
 * A vertical LinearLayout with a 3 px horizontal ProgressBar above a WebView that fills the rest.
 * A WebChromeClient drives the bar from page-load progress: it hides the bar at 100 and shows it
 * again when the next load reports progress. Callers reach the WebView through getWebView. Setting
 * a different WebChromeClient on it replaces the one that updates the bar.
 */
package com.lanlelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanlelio.android.R;
import com.lanlelio.android.utils.ReflectionUtils;

public class ProgressWebView extends LinearLayout {

	private ProgressBar progressBar;
	private WebView webView;
	private WebSettings webSettings;

	public ProgressWebView(Context context) {
		super(context);
		initProgressBar();
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initProgressBar();
	}

	private void initProgressBar() {
		setOrientation(LinearLayout.VERTICAL);
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// Writes false into ProgressBar's internal mOnlyIndeterminate field through
		// ReflectionUtils, so values from setProgress are drawn as determinate progress.
		ReflectionUtils.setField(progressBar, "mOnlyIndeterminate", false);
		// The height of 3 is in pixels, not dp.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable));
		addView(progressBar, layoutParams);
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = new WebView(getContext());
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// This requests focus for the wrapping layout, not for the WebView.
		requestFocus();

		// With these two settings, a page is laid out at its viewport width and then zoomed out to
		// fit the view's width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSupportZoom(true);// 允许缩放web页面

		webSettings.setBuiltInZoomControls(true);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);

		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(webView, lParams);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// A progress of 100 means the page has finished loading. Any lower value shows the
				// bar and updates it.
				if (newProgress == 100) {
					// 网页加载完成
					progressBar.setVisibility(GONE);
				} else {
					// 加载中
					if (progressBar.getVisibility() == GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});
	}

	public WebView getWebView() {
		return webView;
	}
}
