/*
 * A ScrollView for a detail page with a header image. While the view is at the top, not expanded,
 * and the header is taller than the screen, downward drags become overscroll amounts passed to a
 * ScrollListener, and upward drags hand them back. On release, a Handler polls getScrollY every 5
 * ms until it stops changing. checkScrollState then compares distances to 100 dp and
 * smooth-scrolls either to the expanded position, with the header's content top at the view top,
 * or back. The listener must return a header image whose TAG_CONTENT_TOP tag holds an Integer.
 */
package com.lanlelio.android.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lanlelio.android.ui.common.Constants;
import com.lanlelio.android.util.UiUtils;

@SuppressLint("HandlerLeak")
public class ProductDetailScrollView extends ScrollView implements View.OnTouchListener, TouchWebView.TouchInterceptListener {

	public interface ScrollListener {
		public double onOverscrollUp(double distance, double overscroll);

		public double onOverscrollDown(double distance, double overscroll);

		public void onRelease();

		public void onExpand();

		public ImageView getHeaderImage();
	}

	private ScrollListener scrollListener;

	private int screenHeight;
	private int lastRawY;
	private boolean pullAllowed = true;
	private ImageView headerImage = null;
	private boolean consumeTouch = false;
	private double overscrollDistance;
	private int contentTop;
	private int viewHeight;
	private int scrollRemainder;
	private int collapseDistance;
	private int expandDistance;

	private boolean expanded = false;

	private boolean touchStarted = true;

	/**
	 * Starts at -1, so the first poll after a release never matches and always schedules another
	 * check.
	 */
	public int lastScrollY = -1;
	// Polls the scroll position until it stops changing, then snaps
	private Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			ProductDetailScrollView scrollView = (ProductDetailScrollView) msg.obj;
			int scrollY = scrollView.getScrollY();
			int msl = 5;
			// Two polls 5 ms apart with the same offset mean the fling has stopped, so it is time
			// to snap.
			if (scrollY == lastScrollY) {
				checkScrollState();
			} else {
				lastScrollY = scrollY;
				Message message = new Message();
				message.obj = scrollView;
				scrollHandler.sendMessageDelayed(message, msl);
			}
		}

	};

	public ProductDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			this.setOnTouchListener(this);
			screenHeight = UiUtils.getScreenHeight();
		}
	}

	/**
	 * Runs on the first MOVE of each gesture. The tag cast and unboxing throw if getHeaderImage
	 * returns null or a view without an Integer TAG_CONTENT_TOP tag.
	 */
	private void resetTouchState() {
		if (scrollListener != null) {
			headerImage = scrollListener.getHeaderImage();
		}

		contentTop = (Integer) headerImage.getTag(Constants.TAG_CONTENT_TOP);
		viewHeight = getHeight();

		scrollRemainder = 0;
		collapseDistance = 0;
		expandDistance = 0;

		overscrollDistance = 0.0;

		touchStarted = false;
	}

	private void scrollByOffset(final int offset) {
		// The scroll is posted so it runs after the current touch or message handling on the UI
		// thread.
		post(new Runnable() {

			@Override
			public void run() {
				smoothScrollBy(0, offset);
			}
		});
	}

	private void onTouchRelease() {
		Message msg = new Message();
		msg.obj = this;
		// Starts the stop-detection polling. touchStarted is set back to true so the next
		// gesture's first MOVE resets the per-gesture state.
		scrollHandler.sendMessageDelayed(msg, 5);
		if (scrollListener != null) {

			scrollListener.onRelease();
		}
		pullAllowed = true;
		consumeTouch = false;
		touchStarted = true;
	}

	private void checkScrollState() {
		if (!expanded) {
			// Example with viewHeight 1000, contentTop 1200 and a 300 px threshold: at scrollY
			// 500, expandDistance is 300, so the view expands and scrolls by 700 to scrollY 1200.
			// At scrollY 400, expandDistance is 200, so snapUp scrolls by -200 and contentTop sits
			// at the bottom edge again. At zero or below, nothing moves.
			expandDistance = viewHeight - (contentTop - getScrollY());
			scrollRemainder = contentTop - getScrollY();

			if (expandDistance >= UiUtils.dip2px(getContext(), 100.0F)) {
				expanded = true;
				expand();
			} else if (expandDistance > 0 && expandDistance < UiUtils.dip2px(getContext(), 100.0F)) {
				expanded = false;
				snapUp();
			}
		} else {
			// Same numbers while expanded: at scrollY 900, collapseDistance is 300, so snapDown
			// scrolls by -700 to scrollY 200. At scrollY 1000, it is 200, so collapse scrolls by
			// +200 back to contentTop.
			collapseDistance = contentTop - getScrollY();
			scrollRemainder = viewHeight - collapseDistance;

			if (collapseDistance >= UiUtils.dip2px(getContext(), 100.0F)) {
				snapDown();
				expanded = false;
			} else if (collapseDistance < UiUtils.dip2px(getContext(), 100.0F) && collapseDistance > 0) {
				collapse();
				expanded = true;
			}
		}
	}

	private void snapUp() {
		scrollByOffset(-expandDistance);
	}

	private void snapDown() {
		if (scrollRemainder > 0) {
			scrollByOffset(-scrollRemainder);
		}
	}

	private void expand() {
		if (scrollListener != null) {
			scrollListener.onExpand();
		}
		if (scrollRemainder > 0) {
			scrollByOffset(scrollRemainder);
		}
	}

	private void collapse() {
		scrollByOffset(collapseDistance);
	}

	@Override
	public void requestDisallowIntercept(boolean disallow) {
		this.requestDisallowInterceptTouchEvent(disallow);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (scrollListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (touchStarted) {
					resetTouchState();
					lastRawY = (int) event.getRawY();
				}

				// The pull is only tracked at scroll position 0, with a header taller than the
				// screen, and while not expanded.
				if (headerImage != null && v.getScrollY() == 0 && headerImage.getHeight() > screenHeight && !expanded) {
					double yDiff = Math.abs(lastRawY - (int) event.getRawY());
					// extra is how far the total pull would go past headerHeight minus
					// screenHeight. With a header of 2200, a screen of 2000, overscroll of 180 and
					// a move of 50, extra is 30, so only 20 is passed on.
					double extra = overscrollDistance + yDiff + screenHeight - headerImage.getHeight();
					// The finger moves up after a pull has started and some overscroll is left.
					// The listener shrinks it, and the touch is consumed so the content does not
					// scroll at the same time.
					if (lastRawY > (int) event.getRawY() && !pullAllowed && overscrollDistance > 0.0) {
						consumeTouch = true;
						if (scrollListener != null) {
							overscrollDistance = scrollListener.onOverscrollUp(overscrollDistance, yDiff);
						}
						consumeTouch = true;
					} else if (lastRawY != 0 && lastRawY < (int) event.getRawY()) {
						if (extra > 0.0)
							yDiff -= extra;

						if (yDiff > 0.0 && scrollListener != null) {
							overscrollDistance = scrollListener.onOverscrollDown(overscrollDistance, yDiff);
						}
						// This marks that a pull has begun, which enables the upward branch above
						// for the rest of the gesture.
						pullAllowed = false;
					}
				}
				lastRawY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				onTouchRelease();
				break;
			}

		}
		// True stops ScrollView's own scrolling for this event. onTouchRelease resets it to false.
		return consumeTouch;
	}

	public void setOnScrollViewScrollListener(ScrollListener listener) {
		this.scrollListener = listener;
		// Setting a listener also scrolls smoothly back to the top.
		smoothScrollTo(0, 0);
	}
}
