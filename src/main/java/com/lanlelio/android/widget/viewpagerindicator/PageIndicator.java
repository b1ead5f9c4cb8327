package com.lanlelio.android.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A tab or dot row that follows a ViewPager: it listens to the pager's page changes and selects
 * the tab of the current page.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/** Binds the indicator to the pager, whose adapter gives the tabs. */
	void setViewPager(ViewPager viewPager);

	/** Selects the page and its tab. */
	void setCurrentItem(int item);
}
