/*
 * Shows a horizontally scrolling row of title tabs, one per page of a bound ViewPager, and keeps
 * the highlighted tab in step with the pager. setViewPager makes the indicator the pager's
 * page-change listener and calls populateTabs, which builds one TabView per adapter page and
 * reselects the remembered index. Page selections and tab clicks both end in setCurrentItem, which
 * recolours the new and previous tab through selectTab, marks the selected child and posts a
 * scroll that centres it. onMeasure sets tabMaxWidth, which each TabView reads when it measures
 * itself. Tabs can also carry a right-hand arrow or divider line, and adding either one also
 * resets the strip's padding.
 */
package com.lanlelio.android.widget.viewpagerindicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.util.UiUtils;

public class ArrowTabPageIndicator extends RelativeLayout implements PageIndicator {
	
    /** Title text used when no title is provided by the adapter. */
    private static final CharSequence emptyTitle = "";

    /**
     * Interface for a callback when the selected tab has been reselected.
     */
    public interface OnTabReselectedListener {
        /**
         * Callback when the selected tab has been reselected.
         * 
         * @param position Position of the reselected tab.
         */
        void onTabReselected(int position);
    }

    private HorizontalScrollView scrollView;
    private OnTabReselectedListener onTabReselectedListener;
    private final float maxValue = 10000;
    private int tabMaxWidth;
    private int selectedIndex;
    /**
     * Field initializers run after the superclass constructor and before init(), so getContext()
     * is already valid here and init() can use tabPadding. Both values are pixels converted from
     * dp.
     */
    int tabPadding = UiUtils.dip2px(getContext(), 10);
    int smallPadding = UiUtils.dip2px(getContext(), 5);

    /** Callback when tabs page changed. */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set to true by a TabView the first time the tab at selectedIndex is measured.
     */
    private boolean selectedTabLaidOut = false;
    private TabStrip tabStrip;

    /** ViewPager. */
    private ViewPager viewPager;

    /**
     * Click listener, if tab was clicked, change a viewpager current item.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        // Setting the pager's item leads back to onPageSelected when the page actually changes.
        // The reselect callback fires only when the tapped tab was already the pager's current
        // page.
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            final int oldSelected = viewPager.getCurrentItem();
            final int newSelected = tabView.getIndex();
            viewPager.setCurrentItem(newSelected);
            if (oldSelected == newSelected && onTabReselectedListener != null) {
                onTabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    /**
     * Constructor.
     * 
     * @param context context
     */
    public ArrowTabPageIndicator(final Context context) {
        super(context);
        init(context);

    }

    /**
     * Constructor with attrs.
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public ArrowTabPageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Pending centring scroll. It is cleared once it runs, re-posted when the view is attached and
     * removed when it is detached, so a scroll requested while detached still happens later.
     */
    private Runnable scrollRunnable;

    /**
     * Schedule scroll horizontally.
     * 
     * @param position Tab position.
     * @param scrollAmount Scroll amount.
     */
    private void scheduleScrollTo(final int position, final int scrollAmount) {
        // Only the latest request survives. With quick successive selections, the scroll goes to
        // the last tab rather than stepping through each one.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
			
			@Override
			public void run() {
                scrollView.smoothScrollTo(scrollAmount, 0);
                scrollRunnable = null;
			}
		};
        // Posting delays the smooth scroll to the next message-loop pass. The target offset,
        // however, was fixed by the caller before posting.
        post(scrollRunnable);
    }

    /**
     * Apply tab text color.
     * 
     * @param textColor Text color resource ID.
     * @param bgResId Background drawable resource ID.
     * @param tabView Tab view widget.
     * @param smoothScroll Should use smooth transition.
     */
    private void applyTabColor(final int textColor, final int bgResId, final TabView tabView, final boolean smoothScroll) {
        // Resolves the colour resource ID to a colour value before handing it to the tab.
        tabView.setTabTextColor(getResources().getColor(textColor), bgResId, smoothScroll);
    }

    /**
     * Add title tab with specified position.
     * 
     * @param position Tab postition in pager.
     * @param text Tab title
     * @param textColor Tab text color (unused)
     */
    private void addTab(final int position, final CharSequence text, final int textColor) {
        TabView tabView = new TabView(getContext());
        tabView.index = position;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setTitle(text);
        // A zero width with weight 1 lets the tabs share any spare strip width evenly. This
        // matters when the scroll view fills the viewport (see onMeasure).
        tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Change layout state.
     * 
     * @param context Context
     */
    private void init(final Context context) {
        // Create scroll view widget.
        scrollView = new HorizontalScrollView(getContext());
        // The strip is wrapped in a scroll view so that tabs wider than the indicator can scroll.
        // The scroll view is then centred inside this RelativeLayout.
        scrollView.setHorizontalScrollBarEnabled(false);
        tabStrip = new TabStrip(context, R.attr.vpiTabPageIndicatorStyle, R.style.Theme_PageIndicatorDefaults);
        // This is the initial padding on all four sides. The arrow and line setters on TabView
        // later replace it for the whole strip.
        tabStrip.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
        tabStrip.setGravity(Gravity.CENTER);
        scrollView.addView(tabStrip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(scrollView, params);
    }

    /**
     * Invoke selection changes.
     * 
     * @param position New position.
     * @param oldPosition Old position.
     */
    private void selectTab(final int position, final int oldPosition) {
    	// Both positions must be existing tab indices, because each child is cast and recoloured
    	// without a check. The new tab is recoloured even when it equals the old one.
    	applyTabColor(R.color.default_red, R.drawable.shape_redcircle_3, (TabView) tabStrip.getChildAt(position), true);
        if (position != oldPosition) {
            // Update old text view if needed.
        	applyTabColor(R.color.tab_default, R.drawable.shape_btn_grayaa_circle, (TabView) tabStrip.getChildAt(oldPosition), false);
            // When this call comes from onPageSelected, the pager is already on this item.
            viewPager.setCurrentItem(position);
        }

    }

    /**
     * Update tabs.
     */
    public void populateTabs() {
        // Rebuilding discards every tab, including any arrow or line decorations, so those setters
        // have to be applied again after each populate.
        tabStrip.removeAllViews();
        // The old children are gone, so tab 0 becomes the tab that selectTab recolours back to the
        // default.
        previousIndex = 0;
        PagerAdapter adapter = viewPager.getAdapter();
        int tabCount = adapter.getCount();
        CharSequence title;
        for (int i = 0; i < tabCount; i++) {
            title = adapter.getPageTitle(i);
            // Adapters may return null titles, and these become empty labels.
            if (title == null) {
                title = emptyTitle;
            }
            addTab(i, title, 0);
        }
        // This keeps a stale selection in range. For example, with selectedIndex 5 and 3 pages it
        // clamps to 2; with 0 pages it becomes 0, and setCurrentItem then returns early because
        // there are no tabs.
        if (selectedIndex >= tabCount) {
            selectedIndex = Math.max(tabCount - 1, 0);
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * Set right arrow visibility.
     * 
     * @param visible Is arrow visible
     * @param index Tab index to show arrow
     */
    public void setRightArrowVisible(final boolean visible, final int index) {
        // Calls with an index at or beyond the current tab count are ignored. This applies to all
        // the per-tab decoration setters below.
        if (tabStrip.getChildCount() > index) {
            ((TabView) tabStrip.getChildAt(index)).setArrowVisible(visible);
        }
    }

    public void setRightArrowMarginVisible(final boolean visible, final int index) {
        if (tabStrip.getChildCount() > index) {
            ((TabView) tabStrip.getChildAt(index)).setArrowMarginVisible(visible);
        }
    }

    public void setRightLineVisible(final boolean visible, final int index) {
        if (tabStrip.getChildCount() > index) {
            ((TabView) tabStrip.getChildAt(index)).setLineVisible(visible);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a scroll that was requested before the view was attached, or that was removed on
        // detach.
        if (null != scrollRunnable) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != scrollRunnable) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width turns on fill-viewport, so the strip stretches to the indicator's width
        // and the weighted tabs spread across it.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        scrollView.setFillViewport(lockedExpanded);

        final int childCount = tabStrip.getChildCount();
        // Example: a 1000 px bounded width gives a 400 px cap with 3 or more tabs, or 500 px with
        // 2. A single tab, or an UNSPECIFIED width, gives -1, meaning no cap.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                tabMaxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.40f);
            } else {
                tabMaxWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            tabMaxWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // The centring offset depends on getWidth(), so a size change under an exact width re-runs
        // setCurrentItem to recompute it.
        if (lockedExpanded && oldWidth != newWidth) {
            // The measured width has changed, so re-apply the current item.
            if (viewPager != null) {
                setCurrentItem(selectedIndex);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // The indicator occupies the pager's single listener slot, so every pager event is passed
        // on to the client listener set through setOnPageChangeListener.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Index of the tab last coloured as selected, which selectTab colours back to the default on
     * the next change.
     */
    private int previousIndex = 0;

    @Override
    public void onPageSelected(final int position) {
        // Syncs the tabs first, then notifies the client listener.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Set current item.
     * 
     * @param item Item position.
     */
    public void setCurrentItem(final int item) {
        // setViewPager must be called first; populateTabs itself calls this method.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        if (tabStrip.getChildCount() == 0) {
            return;
        }
        // Remembered so that populateTabs and onMeasure can reselect the same tab later.
        selectedIndex = item;

        selectTab(item, previousIndex);
        previousIndex = item;

        // The item is expected to be a valid tab index, since its bounds are used for the scroll
        // offset below.
        final View tabView = tabStrip.getChildAt(item);

        // Now iterate through the tabStrip, selecting the correct tabs...
        final int tabCount = tabStrip.getChildCount();
        // Only the matching child is marked selected, and only that iteration schedules a scroll.
        for (int i = 0; i < tabCount; i++) {
            final View child = tabStrip.getChildAt(i);
            boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                // Now scroll the view so that the selected tab is in the centre...
                scheduleScrollTo(item, tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2);
            }
        }
    }

    /**
     * Set page change listener.
     * 
     * @param listener page change listener.
     */
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setRightArrowGone(final int index) {
        if (tabStrip.getChildCount() > index) {
            ((TabView) tabStrip.getChildAt(index)).hideRightArrow();
        }
    }

    public void setRightLineGone(final int index) {
        if (tabStrip.getChildCount() > index) {
            ((TabView) tabStrip.getChildAt(index)).hideRightLine();
        }
    }

    /**
     * Bind view pager with tab indicator.
     * 
     * @param view View pager to bind.
     */
    public void setViewPager(final ViewPager view) {
        // Binding the same pager again does nothing, so its tabs are not rebuilt.
        if (viewPager != view) {
            if (viewPager != null) {
                // Clear our view pager listener.
                viewPager.setOnPageChangeListener(null);
            }

            final PagerAdapter adapter = view.getAdapter();

            if (adapter == null) {
                // Thrown before any field changes, so a failed bind leaves the previous binding in
                // place.
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            viewPager = view;
            view.setOnPageChangeListener(this);
            populateTabs();
        }
    }

    /**
     * Single tab view.
     * 
     */
    private class TabView extends FrameLayout {

        /**
         * Tab index.
         */
        private int index;

        /**
         * Title view.
         */
        private TextView titleView;
        /**
         * Arrow view.
         */
        private ImageView arrowView;

        /** Line view. */
        private TextView lineView;

        /**
         * Constructor.
         * 
         * @param context Context.
         */
        public TabView(final Context context) {
            // The index is assigned directly by addTab after construction.
            super(context);
            initView();
        }

        /**
         * Init view.
         */
        @SuppressLint("InflateParams")
        private void initView() {
            setGravity(Gravity.LEFT);
            titleView = new TextView(getContext());
            // setTextSize(float) takes scaled pixels. The title is given a left margin of
            // tabPadding and a right margin of 15 dp.
            titleView.setTextSize(15);
            titleView.setTextColor(getResources().getColor(R.color.tab_default));
            addView(titleView);

            FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParam.setMargins(tabPadding, 0, UiUtils.dip2px(getContext(), 15), 0);
            titleView.setLayoutParams(textParam);
        }

        public void hideRightLine() {
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        }

        /**
         * Set text color.
         * 
         * @param textColor Text color
         * @param bgResId Background drawable resource ID (unused).
         * @param smoothTransition If need smooth transition (unused).
         */
        public void setTabTextColor(final int textColor, final int bgResId, final boolean smoothTransition) {
            titleView.setTextColor(textColor);
        }

        /**
         * Set title.
         * 
         * @param title Title to set.
         */
        public void setTitle(final CharSequence title) {
            titleView.setText(title);
        }

        /**
         * Set arrow view visibility.
         * 
         * @param visible Is arrow visible.
         */
        public void setArrowVisible(final boolean visible) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            // Runs for both true and false. It clears the clickable flag that setOnClickListener
            // set, so touches on this tab no longer reach tabClickListener.
            setClickable(false);
            if (visible && arrowView == null) {
                // The arrow is created and added only once; later calls reuse it.
                arrowView = new ImageView(getContext());
                arrowView.setImageResource(R.drawable.img_gray_arrow);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                arrowView.setLayoutParams(param);
                // This zeroes the horizontal padding of the whole strip, not just this tab, and it
                // happens only when the arrow is first created.
                tabStrip.setPadding(0, tabPadding, 0, tabPadding);
                addView(arrowView);
            }
            if (arrowView != null) {
                arrowView.setVisibility(visibility);
            }
        }

        public void hideRightArrow() {
            if (arrowView != null) {
                arrowView.setVisibility(View.GONE);
            }
        }

        public void setArrowMarginVisible(final boolean visible) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            setClickable(false);
            // Works like setArrowVisible, but on first creation it also replaces the title margins
            // with 18 dp on the left and 22 dp on the right to make room for the arrow.
            if (visible && arrowView == null) {
                arrowView = new ImageView(getContext());
                arrowView.setImageResource(R.drawable.img_gray_arrow);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                arrowView.setLayoutParams(param);
                tabStrip.setPadding(0, tabPadding, 0, tabPadding);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(UiUtils.dip2px(getContext(), 18), 0, UiUtils.dip2px(getContext(), 22), 0);
                titleView.setLayoutParams(textParams);
                addView(arrowView);
            }

            if (arrowView != null) {
                arrowView.setVisibility(visibility);
            }
        }

        /**
         * Tab index.
         * 
         * @return tab index.
         */
        public int getIndex() {
            return index;
        }

        /**
         * Set line visibility.
         * 
         * @param visible visibility.
         */
        public void setLineVisible(final boolean visible) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            // Each true call builds a 1 dp by 20 dp grey divider on the right edge, widens the
            // title margins to 29 dp and 24 dp, and removes all strip padding. A false call only
            // hides the current divider.
            if (visible) {
                lineView = new TextView(getContext());
                lineView.setBackgroundColor(0xFF999999);
                LayoutParams param = new LayoutParams(UiUtils.dip2px(getContext(), 1), UiUtils.dip2px(getContext(), 20));
                param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                lineView.setLayoutParams(param);
                LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.setMargins(UiUtils.dip2px(getContext(), 29), 0, UiUtils.dip2px(getContext(), 24), 0);
                tabStrip.setPadding(0, 0, 0, 0);
                titleView.setLayoutParams(textParams);
                addView(lineView);
            }
            if (lineView != null) {
                lineView.setVisibility(visibility);
            }
        }

        @Override
        public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Measures at natural size first, then clamps to the cap. For example, a 520 px tab
            // with a 400 px cap is measured again at exactly 400 px.
            if (tabMaxWidth > 0 && getMeasuredWidth() > tabMaxWidth) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(tabMaxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            }

            // Only the tab whose index matches the current selection sets the flag.
            if (selectedIndex == index && !selectedTabLaidOut) {
                selectedTabLaidOut = true;
            }

        }
    }

}
