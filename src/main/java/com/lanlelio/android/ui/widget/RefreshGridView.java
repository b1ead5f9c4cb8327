/*
 * Wraps whatever adapter is set in a HeaderAdapter, which puts one row of cells per header before
 * the caller's items. Header rows use a cell forced to the grid's full inner width, next to empty
 * filler cells. The grid's own scroll callback compares the first visible position and the first
 * child's top between calls to find the scroll direction.
 */
package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lanlelio.android.util.PageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the pull-to-refresh grids. It can show header views above its items, each one a
 * full-width row (the row's first cell holds the header, its other cells are empty cells of the
 * same height), and it tells an OnScrollStateChangedListener which way the user scrolls. Item
 * positions count the header rows' cells.
 */
public class RefreshGridView extends GridView implements AbsListView.OnScrollListener {
	/**
	 * Headers in display order; adding or removing one notifies the wrapper so the grid counts its
	 * cells again.
	 */
	private final List<View> headers = new ArrayList<View>();
	private HeaderAdapter headerAdapter;
	private PageUtils.OnScrollStateChangedListener scrollStateListener;
	/**
	 * The last seen first visible position and its child's top; the scroll direction comes from
	 * their change between callbacks.
	 */
	private int lastFirstItem;
	private int lastTop;

	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The grid listens to itself, so a scroll listener set later from outside would replace
		// this one and stop direction reports.
		setOnScrollListener(this);
	}

	public void addHeaderView(View view) {
		headers.add(view);
		if (headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	public void removeHeaderView(View view) {
		if (headers.remove(view) && headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerAdapter != null) {
			// The old wrapper stops observing its adapter, so that adapter's later changes no
			// longer reach this grid.
			headerAdapter.release();
		}
		// A null adapter empties the grid, while the headers stay listed for the next adapter.
		headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(headerAdapter);
	}

	public void setOnScrollStateChangedListener(PageUtils.OnScrollStateChangedListener listener) {
		scrollStateListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With no children there is no top to compare.
		if (getChildCount() == 0) {
			return;
		}
		int top = getChildAt(0).getTop();
		// Negative when the content moved up, i.e. the user scrolls down towards later items.
		int delta = firstVisibleItem != lastFirstItem ? lastFirstItem - firstVisibleItem : top - lastTop;
		// For example, a first item moving from 6 to 9 gives -3 (down); the same first item with
		// its top moving from -10 to -40 gives -30 (down).
		lastFirstItem = firstVisibleItem;
		lastTop = top;
		// A zero delta, such as a callback without movement, reports nothing.
		if (scrollStateListener != null && delta < 0) {
			scrollStateListener.onScrollDown();
		} else if (scrollStateListener != null && delta > 0) {
			scrollStateListener.onScrollUp();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/** The caller's adapter behind one row of cells per header. */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private final DataSetObserver observer;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					// Changes in the caller's adapter are passed on as changes of the wrapper,
					// which is the adapter the grid observes.
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};
			adapter.registerDataSetObserver(observer);
		}

		private void release() {
			adapter.unregisterDataSetObserver(observer);
		}

		private int headerCells() {
			// Each header fills a whole row: 2 headers over 3 columns take 6 positions, so the
			// first item sits at 6. The max keeps at least one column when the grid reports fewer.
			return headers.size() * Math.max(1, getNumColumns());
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			// Header cells get the id -1.
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells use the header/footer view type, which the grid's recycler does not
			// hand to other rows.
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: adapter.getItemViewType(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Any header makes the adapter report disabled items, because header cells are never
			// enabled.
			return headers.isEmpty() && adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			int columns = Math.max(1, getNumColumns());
			// Position divided by columns gives the header's row: with 3 columns, positions 3 to 5
			// belong to header 1.
			View header = headers.get(position / columns);
			if (position % columns != 0) {
				// The other cells of the header's row keep the row as high as the header.
				View filler = new View(parent.getContext());
				// Uses the header's last measured height, which is 0 until the header has been
				// measured.
				filler.setMinimumHeight(header.getMeasuredHeight());
				return filler;
			}
			// A view can have only one parent, and every bind makes a new cell, so the header is
			// first detached from the cell it was last put in.
			if (header.getParent() != null) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			FrameLayout cell = new FrameLayout(parent.getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The cell is measured at the grid's full width minus padding, not the column
					// width, so the header spans the whole row.
					int width = RefreshGridView.this.getMeasuredWidth() - RefreshGridView.this.getPaddingLeft()
							- RefreshGridView.this.getPaddingRight();
					super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
				}
			};
			cell.addView(header);
			return cell;
		}
	}
}
