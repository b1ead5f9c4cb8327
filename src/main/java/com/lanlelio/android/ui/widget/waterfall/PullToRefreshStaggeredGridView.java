package com.lanlelio.android.ui.widget.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanlelio.android.ui.widget.RefreshGridView;
import com.lanlelio.android.util.PageUtils;

/**
 * The product waterfall: a pull-to-refresh RefreshGridView of two columns (unless the screen sets
 * others) that reports the scroll direction, so a screen can hide its bars while the user scrolls
 * down. While the screen's detail panel is open, a touch on the grid is only told to the dispatch
 * listener (which closes the panel); the grid sees it cancelled.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshGridView {
	private boolean detailOpen;
	private boolean touchBlocked;

	public PullToRefreshStaggeredGridView(Context context) {
		super(context);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		RefreshGridView grid = new RefreshGridView(context, attrs);
		grid.setNumColumns(2);
		return grid;
	}

	public void setOnScrollStateChangedListener(PageUtils.OnScrollStateChangedListener listener) {
		((RefreshGridView) getRefreshableView()).setOnScrollStateChangedListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setDetailOpen(boolean detailOpen) {
		this.detailOpen = detailOpen;
	}

	/** The screens animate the waterfall's height (ObjectAnimator "height"). */
	public void setHeight(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		setLayoutParams(params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchBlocked = detailOpen;
			if (touchBlocked) {
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		}
		return touchBlocked || super.dispatchTouchEvent(event);
	}
}
