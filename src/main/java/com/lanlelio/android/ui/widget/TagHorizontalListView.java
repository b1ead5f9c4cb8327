/*
 * Shows the adapter's views in one horizontally scrolling row. setAdapter and the data observer
 * rebuild every child through fillViews. onMeasure and onLayout then place the children left to
 * right and record contentWidth, which caps the scroll range. Drags and flings from the
 * GestureDetector move the row through scrollToX, and computeScroll steps a fling forward frame by
 * frame. The row intercepts touches only once a sideways drag starts; a release without dragging
 * hit-tests the children and reports an item click.
 */
package com.lanlelio.android.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A one-row list: the adapter's views side by side, scrolled and flung sideways; a tap on an item
 * that does not handle it itself goes to the OnItemClickListener. While disabled it takes no
 * touch.
 */
public class TagHorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private final OverScroller scroller;
	private final GestureDetector gestureDetector;
	private boolean dragging;
	/**
	 * Total width of the children plus left and right padding, set in onLayout. Until the first
	 * layout it is 0, so maxScrollX is 0 and every scroll is clamped to 0.
	 */
	private int contentWidth;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public TagHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch halts any running fling. Returning true is needed, or the detector
				// delivers no later scroll or fling.
				scroller.forceFinished(true);
				dragging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A drag starts only when horizontal movement beats vertical (distanceX 8 vs
				// distanceY 3 starts one). Once it starts, the parent is told not to take the
				// gesture for its own scrolling.
				if (!dragging && Math.abs(distanceX) > Math.abs(distanceY)) {
					dragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				if (dragging) {
					scrollToX(getScrollX() + (int) distanceX);
				}
				return dragging;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated: a leftward fling has negative velocity but must raise
				// scrollX. The fling is bounded to 0..maxScrollX.
				scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering first means changes to the old adapter no longer rebuild this row.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			scrollToX(getChildAt(position).getLeft() - getPaddingLeft());
		}
	}

	private void fillViews() {
		// Every child is rebuilt with no recycled view on each call, including each data change.
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int vertical = getPaddingTop() + getPaddingBottom();
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each child take its natural width, since the row scrolls
			// instead of squeezing them.
			int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, vertical, child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + vertical, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// With 10px padding on each side and children 50 and 70 wide, x ends at 130 and
		// contentWidth is 140. A 100px-wide row then scrolls up to 40.
		contentWidth = x + getPaddingRight();
		// Re-clamping keeps the row from staying scrolled past the end after its content shrinks.
		scrollToX(getScrollX());
	}

	private int maxScrollX() {
		return Math.max(0, contentWidth - getWidth());
	}

	private void scrollToX(int x) {
		// With maxScrollX 40, x = 55 becomes 40 and x = -5 becomes 0.
		scrollTo(Math.max(0, Math.min(x, maxScrollX())), 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollToX(scroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Items get the taps; a sideways drag that starts on one scrolls the row. Disabled, the
		// row keeps every touch from its items.
		return !isEnabled() || (gestureDetector.onTouchEvent(event) && dragging);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		gestureDetector.onTouchEvent(event);
		// The tap is hit-tested in content coordinates by adding scrollX. Y needs no offset
		// because the row never scrolls vertically.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && !dragging) {
			int x = (int) event.getX() + getScrollX();
			int y = (int) event.getY();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
					// adapter is non-null here, since fillViews leaves no children when the
					// adapter is null.
					performItemClick(child, i, adapter.getItemId(i));
					break;
				}
			}
		}
		// Consuming every event while enabled keeps the rest of the gesture coming to this view.
		return true;
	}
}
