/*
 * Wraps a pull-to-refresh container and an empty/error panel in one RelativeLayout, so callers can
 * switch between the grid and a message without handling both views. initViews builds the
 * container, takes its RefreshGridView, and layers the inflated panel centered above it, hidden at
 * first. showEmptyState and showError fill the same TextView in that panel, and each sets the
 * errorMode flag that onClick reads. A tap on the message acts only in error mode: it hides the
 * panel and tells the ErrorClickListener, if one is set. Refresh, mode and listener setters
 * forward to the container or the grid.
 */
package com.lanlelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.a_2;
import com.handmark.pulltorefresh.library.f;
import com.lanlelio.android.R;

public class EmptyPullToRefreshGridView extends RelativeLayout implements View.OnClickListener {

	private a_2 refreshLayout;
	protected TextView emptyText;
	private View emptyView;
	private RefreshGridView gridView;
	/**
	 * Starts true. showEmptyState clears it and showError sets it again, and onClick uses it to
	 * decide whether a tap on the message hides the panel and notifies errorListener.
	 */
	private boolean errorMode = true;
	private ErrorClickListener errorListener;

	public EmptyPullToRefreshGridView(Context context) {
		super(context);
		initViews();
	}

	public EmptyPullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {

		refreshLayout = new a_2(getContext());
		gridView = getRefreshableView();
		// A fully transparent selector, so tapped grid cells get no highlight.
		gridView.setSelector(new ColorDrawable(0));
		// The root is null because addView below supplies the layout params, which is why the
		// InflateParams lint warning is suppressed.
		emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_emptyview, null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The container is added before the panel, so the panel is drawn on top of the grid when
		// it is visible.
		addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(emptyView, params);
		emptyView.setVisibility(View.GONE);
		// Registered once here. getEmptyTextView finds the same child view on every call, so the
		// listener stays in place for both empty and error states.
		getEmptyTextView().setOnClickListener(this);
	}

	private void centerEmptyView() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Fresh CENTER_IN_PARENT params are set on each show call, which replaces any params set
		// on the panel in the meantime.
		emptyView.setLayoutParams(params);
	}

	public void refresh() {
		this.refreshLayout.l();
	}

	public void showEmpty(int textId, int imageResId) {
		showEmptyState(textId, imageResId, null);
	}

	public void showEmptyState(int textId, int drawableId, View hotRecommentLayout) {
		if (emptyView != null) {
			errorMode = false;
			emptyView.setVisibility(View.VISIBLE);
			TextView text = getEmptyTextView();
			text.setVisibility(View.VISIBLE);
			text.setTextSize(16);
			text.setText(textId);
			text.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
			// A disabled TextView does not fire its click listener, so the empty message cannot be
			// tapped. The errorMode check in onClick also blocks it.
			text.setEnabled(false);
			centerEmptyView();

		}
	}

	public void showError(int netErrId, View hotRecommentLayout) {
		if (emptyView != null) {
			errorMode = true;
			emptyView.setVisibility(View.VISIBLE);
			TextView text = getEmptyTextView();
			text.setVisibility(View.VISIBLE);
			text.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_error, 0, 0);
			// The error string resource is formatted with netErrId as its argument, so the code
			// appears in the message.
			text.setText(getContext().getString(R.string.error, netErrId));
			text.setTextSize(14);
			text.setEnabled(true);
			centerEmptyView();
		}
	}

	protected TextView getEmptyTextView() {
		if (emptyView != null) {
			// The view is looked up again on every call. If emptyView is null, the last cached
			// emptyText is returned, and that is null if no lookup has run yet.
			emptyText = (TextView) emptyView.findViewById(R.id.errorTv);
		}
		return emptyText;
	}

	public RefreshGridView getRefreshableView() {
		return refreshLayout.getRefreshableView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.errorTv:
			if (errorMode) {
				emptyView.setVisibility(View.GONE);
				if (errorListener != null) {
					errorListener.onErrorClick();
				}
			}
			break;

		}
	}

	/**
	 * Same as showError with no extra layout.
	 */
	public void setEmptyViewNetErr(int errCode) {
		showError(errCode, null);
	}

	public void setMode(f.b_2 refreshOnly) {
		refreshLayout.setMode(refreshOnly);
	}

	public void setOnErrorClickListener(ErrorClickListener errorListener) {
		this.errorListener = errorListener;

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener loadMoreMore) {
		gridView.setOnItemClickListener(loadMoreMore);

	}

	public void setOnRefreshListener(f.f_2<RefreshGridView> onRefreshListener) {
		refreshLayout.setOnRefreshListener(onRefreshListener);
	}

	public static interface ErrorClickListener {
		public void onErrorClick();
	}
}
