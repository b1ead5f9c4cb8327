/*
 * Draws one dot per page of the bound ViewPager and highlights the selected page. setViewPager
 * registers the view as the pager's page-change listener, first unregistering it from any earlier
 * pager. onPageSelected and setCurrentItem store the page in currentPage and redraw. onDraw reads
 * the adapter's count on every draw, so a pager without an adapter shows no dots. The measured
 * height fits one dot with its ring; the width follows the parent's spec.
 */
package com.lanlelio.android.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page of the bound ViewPager, centred in the view: each dot is drawn in the
 * page colour with a stroke ring, the current page's dot in the fill colour.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default radius is 3 dp, and the ring is 1 dp wide.
		radius = 3 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(0xFFFFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setPageColor(int color) {
		pagePaint.setColor(color);
		invalidate();
	}

	public void setFillColor(int color) {
		fillPaint.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokePaint.setColor(color);
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is the dot's diameter plus one stroke width, since half the ring sticks out
		// on each side, rounded up, plus vertical padding; at density 2 this gives ceil(12 + 2) =
		// 14 px before padding.
		int height = (int) Math.ceil(2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// Dot centres are three radii apart, the row centred in the view.
		float step = 3 * radius;
		// For example, width 100, no padding, radius 6 and 3 pages give step 18 and startX = (100
		// - 36) / 2 = 32, so the centres are at 32, 50 and 68.
		float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - step * (count - 1)) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = startX + i * step;
			canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : pagePaint);
			// The ring is drawn over every dot, the current one included.
			canvas.drawCircle(x, y, radius, strokePaint);
		}
	}
}
