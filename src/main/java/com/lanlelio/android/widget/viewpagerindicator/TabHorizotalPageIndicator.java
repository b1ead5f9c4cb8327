package com.lanlelio.android.widget.viewpagerindicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

/**
 * This widget implements the dynamic action bar tab behavior that can change
 * across different configurations or circumstances.
 */
public class TabHorizotalPageIndicator extends RelativeLayout implements
		PageIndicator {
	/**
	 * Title text used when no title is provided by the adapter.
	 */
	private static final CharSequence emptyTitle = "";

	/** Interface for a callback when a tab is reselected. */
	public interface OnTabReselectedListener {
		/**
		 * Callback when a tab that is already selected is chosen again by the
		 * user. Some applications may use this action to return to the top
		 * level of a category.
		 * 
		 * @param position
		 *            Position of the current center item.
		 */
		void onTabReselected(int position);
	}

	/** A TabView is the visual button added to the tabbar */
	private class TabView extends RelativeLayout {
		/** Title text */
		private TextView titleView;
		private int index;

		/** Optional icon */
		private ImageView iconView;

		private TextView badgeView;

		/**
		 * Constructor
		 * 
		 * @param context
		 */
		public TabView(Context context) {
			super(context);
			initViews();
		}

		@SuppressLint("InflateParams")
		private void initViews() {
			final int padding = UiUtils.dip2px(getContext(), 10);
			setPadding(padding, padding, padding, padding);
			setGravity(Gravity.CENTER);

			titleView = new TextView(getContext());
			// The badge is placed RIGHT_OF id 1, so the title must keep this id.
			titleView.setId(1);
			titleView.setTextSize(16);
			titleView.setTextColor(getResources().getColor(
					R.color.tab_default));
			addView(titleView);
			LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			titleView.setLayoutParams(params);
		}

		private void initBadge() {
			final int paddingHorizontal = UiUtils.dip2px(getContext(), 2);
			final int marginHorizontal = UiUtils.dip2px(getContext(), 20);
			final int height = UiUtils.dip2px(getContext(), 16);
			LayoutParams liconParams = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, height);
			liconParams.addRule(RIGHT_OF, 1);
			liconParams.addRule(CENTER_VERTICAL, 1);
			liconParams.setMargins(marginHorizontal, 0, 0, 0);
			badgeView = new TextView(getContext());
			badgeView.setTextColor(Color.WHITE);
			badgeView.setBackgroundResource(R.drawable.shape_btn_grayaa_circle);
			badgeView.setMinWidth(height);
			badgeView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
			badgeView.setGravity(Gravity.CENTER);
			badgeView.setLayoutParams(liconParams);
			badgeView.setVisibility(View.GONE);
			badgeView.setTextSize(12);
		}

		/**
		 * Get the index of the tab, the i-th tab
		 * 
		 * @return i
		 */
		public int getIndex() {
			return index;
		}

		/**
		 * Set red dot indicator number
		 * 
		 * @param number
		 */
		public void setBadge(int number) {
			// The badge view is built and added on the first call and reused after that.
			// applyColors restyles it.
			if (badgeView == null) {
				initBadge();
				addView(badgeView);
			}
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setText(String.valueOf(number));
			// Counts above 99 show as "99+", e.g. 150. Zero and negative numbers show as digits.
			if (number > 99) {
				badgeView.setText("99+");
			}
		}

		/**
		 * Set the textColor, background color and reset the icon
		 * 
		 * @param color
		 *            TextColor
		 * @param background
		 *            Background
		 * @param resetIcon
		 *            Whether the icon need reset
		 */
		public void applyColors(int color, int background, boolean resetIcon) {
			titleView.setTextColor(color);
			// badgeView stays null until setBadge has been called on this tab.
			if (badgeView != null) {
				badgeView.setBackgroundResource(background);
			}
			if (iconView != null && iconView.getVisibility() == VISIBLE) {
				iconView.setVisibility(View.GONE);
			}
		}

		/**
		 * Set tab title
		 * 
		 * @param title
		 */
		public void setTitle(CharSequence title) {
			titleView.setText(title);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Re-measure if we went beyond our maximum size.
			if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth,
						MeasureSpec.EXACTLY), heightMeasureSpec);
			}
			// Only the first measure of the selected tab sizes the indicator. The flag is never
			// cleared, so later measures do not resize it here.
			if (currentItem == index && !indicatorLaidOut) {
				indicatorLaidOut = true;
				updateIndicatorWidth();
			}
		}

		/**
		 * Called when a tab takes on its desired width, so that the indicator
		 * receives the correct width.
		 */
		private void updateIndicatorWidth() {
			int width = this.getMeasuredWidth();

			if (width > 0 && tabWidth != width && indicatorView != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView
						.getLayoutParams();
				tabWidth = width;
				if (isTriangle) {
					// The triangle is centred by left margin. E.g. tab 200, triangle 30 gives
					// margin 85. The bar instead takes the full tab width.
					params.leftMargin = (tabWidth - triangleWidth) / 2;
				} else {
					params.width = tabWidth;
				}
				indicatorView.setLayoutParams(params);
			}
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener;
	private TabStrip tabStrip;
	private HorizontalScrollView scrollView;
	/** ViewPager associated with this */
	private ViewPager viewPager;
	/**
	 * Starts at 0, so the first selection restyles tab 0 as unselected unless the item is 0.
	 */
	private int previousItem = 0;
	private int currentItem;

	/** Maximum tab width */
	private int maxTabWidth;
	private int tabWidth = 0;

	/** Indicator View */
	private View indicatorView;
	/** The x offset of the indicator view */
	private int indicatorOffset = 0;
	private boolean indicatorLaidOut = false;

	private boolean isTriangle = false;
	private int triangleWidth;

	/** Callback when a tab which is already selected is chosen again */
	private OnTabReselectedListener reselectedListener;

	/** Used for moving the scroller to the appropriate position */
	private Runnable scrollRunnable;

	private final float precision = 10000f;

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TabView tabView = (TabView) v;
			// Read before switching pages, so a tap on the selected tab is seen as a reselection.
			final int oldCurrentItem = viewPager.getCurrentItem();
			final int newCurrentItem = tabView.getIndex();
			viewPager.setCurrentItem(newCurrentItem);
			if (oldCurrentItem == newCurrentItem && reselectedListener != null) {
				reselectedListener.onTabReselected(newCurrentItem);
			}
		}
	};

	public TabHorizotalPageIndicator(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public TabHorizotalPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Start animation for indicator
	 * 
	 * @param toWidth
	 *            The width value of animation
	 * @param toX
	 *            The scroll offset of the tab strip (unused)
	 * @param duration
	 *            The selected tab position (unused)
	 */
	private void animateIndicator(int toWidth, int toX, int duration) {
		// tabWidth stays 0 until the selected tab has been measured, so no animation runs before
		// that.
		if (tabWidth == 0) {
			return;
		}
		if (isTriangle) {
			// Integer division. E.g. tab 200 and triangle 31 give offset + 84.
			float realToX = indicatorOffset + (toWidth - triangleWidth) / 2;
			ObjectAnimator.ofFloat(indicatorView, "x", realToX).start();
		} else {
			AnimatorSet set = new AnimatorSet();
			float oldX;
			// scaleX shrinks or grows the bar around its centre, so x is shifted by half the width
			// change to keep the visible left edge on indicatorOffset. E.g. tabWidth 200, toWidth
			// 160: x = offset - 20, and the visible left is offset - 20 + 100 - 80 = offset.
			oldX = (toWidth - tabWidth) / 2.0f;
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(indicatorView,
					"x", oldX + indicatorOffset);
			// Multiplying and dividing by precision cancel out, giving toWidth / tabWidth as a
			// float, e.g. 160 / 200 = 0.8.
			float scaleX = toWidth * precision / tabWidth / precision;
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(indicatorView,
					"scaleX", 1, scaleX);
			set.play(animator1).with(animator2);
			set.start();
		}
	}

	/**
	 * Set style for tab
	 * 
	 * @param color
	 *            Text color
	 * @param backresId
	 *            Background color resource id
	 * @param tabView
	 *            TabView instance
	 * @param isSelected
	 */
	private void styleTab(int color, int backresId, TabView tabView,
			boolean isSelected) {
		final int textColor = getResources().getColor(color);
		tabView.applyColors(textColor, backresId, isSelected);
	}

	/**
	 * Add tab to tabbar
	 * 
	 * @param index
	 *            i-th tab
	 * @param text
	 *            Title text
	 * 
	 */
	private void addTab(int index, CharSequence text, int iconResId) {
		final TabView tabView = new TabView(getContext());
		tabView.index = index;
		tabView.setFocusable(true);
		tabView.setOnClickListener(tabClickListener);
		tabView.setTitle(text);
		// Zero width with weight 1 lets tabs share any spare strip width equally.
		tabStrip.addView(tabView, new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f));
	}

	/**
	 * Init tabbar
	 * 
	 * @param context
	 */
	private void init(Context context) {
		scrollView = new HorizontalScrollView(getContext());
		scrollView.setHorizontalScrollBarEnabled(false);
		tabStrip = new TabStrip(context, R.attr.vpiTabPageIndicatorStyle,
				R.style.Theme_PageIndicatorDefaults);
		tabStrip.setGravity(Gravity.CENTER);
		scrollView.addView(tabStrip, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_IN_PARENT);
		addView(scrollView, layoutParams);
	}

	/**
	 * Move the HorizontalScrollView to the appropriate location
	 * 
	 * @param position
	 *            Tab position
	 * @param x
	 *            The target x position
	 */
	private void scrollToTab(final int position, final int x) {
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}

		scrollRunnable = new Runnable() {
			public void run() {
				scrollView.smoothScrollTo(x, 0);
				// Cleared so a later reattach does not replay a scroll that has already run.
				scrollRunnable = null;
			}
		};
		// Any earlier pending scroll was removed, so only the latest target applies. Posting lets
		// layout finish first.
		post(scrollRunnable);
	}

	/**
	 * Add indicator with rule
	 * 
	 * @param height
	 *            Indicator height
	 * @param alignRule
	 *            The Indicator place at top or bottom
	 */
	private void addIndicator(int height, int alignRule) {
		LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, height);
		// The indicator aligns to the scroll view through this id, using alignRule.
		scrollView.setId(1001);
		layoutParams.addRule(alignRule, 1001);
		addView(indicatorView, layoutParams);
		// setCurrentItem throws without a bound ViewPager, so setIndicator and setTriangle must
		// follow setViewPager.
		setCurrentItem(currentItem);
	}

	/**
	 * update all tab's style
	 * 
	 * @param position
	 *            Current item the user will select
	 */
	private void updateTabSelection(int position, int previousPosition) {
		TabView tabView = null;
		// position must be an existing tab. getChildAt returns null otherwise, and styling it
		// would fail.
		tabView = (TabView) tabStrip.getChildAt(position);
		styleTab(R.color.tab_selected, R.drawable.shape_redcircle_3, tabView,
				true);
		if (position != previousPosition) {
			tabView = (TabView) tabStrip.getChildAt(previousPosition);
			if (tabView != null) {
				styleTab(R.color.tab_default, R.drawable.shape_btn_grayaa_circle,
						tabView, false);
			}
			// When the page changes, the pager reports it back through onPageSelected, which
			// re-enters setCurrentItem. previousItem is updated only after this returns.
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * All tab in tabbar
	 */
	public void populateTabs() {
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		final int adapterCount = adapter.getCount();
		for (int i = 0; i < adapterCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null)
				title = emptyTitle;
			addTab(i, title, 0);
		}
		// Keeps the current item within the rebuilt tabs. E.g. 5 pages with currentItem 7 gives 4.
		if (currentItem >= adapterCount) {
			currentItem = Math.max(adapterCount - 1, 0);
		}
		setCurrentItem(currentItem);
		requestLayout();
	}

	/**
	 * Set indicator with align style
	 * 
	 * @param colorResId
	 * @param alignRule
	 */
	public void setIndicator(int colorResId, int alignRule) {
		setIndicator(colorResId, alignRule, false);
	}

	/**
	 * Set indicator with align style
	 * 
	 * @param colorResId
	 *            Indicator color
	 * @param alignRule
	 *            Align rule
	 * @param isTabsExpand
	 *            default false,is tab span the whole row
	 */
	public void setIndicator(int colorResId, int alignRule, boolean isTabsExpand) {
		this.indicatorView = new TextView(getContext());
		this.indicatorView.setBackgroundColor(getResources().getColor(
				colorResId));
		addIndicator(UiUtils.dip2px(getContext(), 2), alignRule);
		// Replaces the scroll view's layout params, dropping the CENTER_IN_PARENT rule set in
		// init.
		if (isTabsExpand) {
			scrollView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Link ViewPager
	 * 
	 * @param view
	 *            ViewPager
	 * @param initialPosition
	 *            Current item in ViewPager
	 */
	public void bindViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// Applied after setViewPager, which has already built the tabs.
		setCurrentItem(initialPosition);
	}

	/**
	 * Set the number for red dot indicator
	 * 
	 * @param number
	 * @param position
	 *            The number will be displayed in i-th tab
	 */
	public void setTabBadge(int number, int position) {
		// Positions at or past the tab count are ignored.
		if (tabStrip.getChildCount() > position) {
			final TabView view = (TabView) tabStrip.getChildAt(position);
			view.setBadge(number);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reposts a scroll that was removed when the view was detached.
		if (scrollRunnable != null) {
			post(scrollRunnable);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollRunnable != null) {
			removeCallbacks(scrollRunnable);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With an exact width the scroll view fills it, so the weighted tabs stretch evenly.
		final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
		scrollView.setFillViewport(lockedExpanded);

		final int childCount = tabStrip.getChildCount();
		// Caps each tab at 40% of the width with three or more tabs and 50% with two. E.g. 1000 px
		// gives 400 or 500. A single tab or an unspecified width gives -1, meaning no cap.
		if (childCount > 1
				&& (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
			if (childCount > 2) {
				maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			maxTabWidth = -1;
		}

		final int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int newWidth = getMeasuredWidth();

		// Recentres the selected tab when an exact width changes the measured size.
		if (lockedExpanded && oldWidth != newWidth && viewPager != null) {
			// Recenter the tab display if we're at a new (scrollable) size.
			setCurrentItem(currentItem);
		}
	}

	// ViewPager.OnPageChangeListener methods
	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	public void setCurrentItem(final int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		if (tabStrip.getChildCount() == 0) {
			return;
		}
		currentItem = item;
		// Must run before previousItem is overwritten, so the old tab can be restyled.
		updateTabSelection(item, previousItem);
		previousItem = item;

		final View selectedTab = tabStrip.getChildAt(item);

		int scrollPixels = 0;
		// Calculate x-offset
		final int tabCount = tabStrip.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			View child = tabStrip.getChildAt(i);
			boolean isSelected = (i == item);
			child.setSelected(isSelected);
			if (isSelected) {
				// Offset that centres the selected tab. E.g. left 600, tab 200, view 1000 gives
				// 600 - 400 = 200.
				scrollPixels = selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2;
				scrollToTab(item, scrollPixels);
			}
		}
		final int targetScrollPixels = scrollPixels;
		// Posted so it runs after layout, when the tab widths and positions are current.
		tabStrip.post(new Runnable() {
			@Override
			public void run() {
				int scrollPixels = targetScrollPixels;
				indicatorOffset = 0;
				int childWidth = ((TabView) tabStrip.getChildAt(item))
						.getMeasuredWidth();
				int tabStripScrollWidth = tabStrip.getMeasuredWidth();
				// Near the right end the strip cannot scroll to the centring offset, so the offset
				// is clamped to the strip's width minus this view's width. E.g. strip 1500, view
				// 1080 gives 420.
				if (getWidth() + scrollPixels > tabStripScrollWidth) {
					// When HorizontalScrollView display right border
					scrollPixels = tabStripScrollWidth - getWidth();
				}
				// Left edge of the selected tab in visible coordinates. A negative offset near the
				// start counts as no scroll.
				indicatorOffset = selectedTab.getLeft()
						- (scrollPixels > 0 ? scrollPixels : 0);
				animateIndicator(childWidth, scrollPixels, item);
			}
		});
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	/**
	 * Set callback when current tab is chosen again.
	 * 
	 * @param listener
	 *            OnTabReselectedListener Listener to call.
	 */
	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		reselectedListener = listener;
	}

	/**
	 * Set the indicator view as a triangle
	 * 
	 * @param gravity
	 *            The triangle gravity
	 */
	public void setTriangle(int gravity) {
		isTriangle = true;
		TextView bottonView = new TextView(getContext());
		bottonView.setBackgroundColor(getResources().getColor(
				R.color.default_red));
		LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(
						getContext(), 2));
		params.addRule(gravity);
		addView(bottonView, params);

		ImageView imageView = new ImageView(getContext());
		int imageResId = 0;
		// ALIGN_TOP uses a downward arrow. Any other gravity uses an upward one.
		if (gravity == ALIGN_TOP) {
			imageResId = R.drawable.arrow_down;
		} else {
			imageResId = R.drawable.arrow_up;
		}
		// The bitmap is decoded only to learn the arrow width, which is needed to centre it under
		// a tab.
		triangleWidth = BitmapFactory.decodeResource(getResources(), imageResId)
				.getWidth();
		imageView.setImageResource(imageResId);
		indicatorView = imageView;
		addIndicator(ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
	}

	/**
	 * Bind ViewPager
	 * 
	 * @param viewPager
	 */
	public void setViewPager(ViewPager viewPager) {
		// Rebinding the same pager is ignored. Adapter changes need populateTabs instead.
		if (this.viewPager == viewPager) {
			return;
		}
		if (this.viewPager != null) {
			// The pager's listener is replaced by this indicator. Callers get page events through
			// setOnPageChangeListener, which forwards them.
			this.viewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = viewPager.getAdapter();
		// Tabs are built from the adapter, so the pager must have one before binding.
		if (adapter == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}

		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		populateTabs();
	}
}
