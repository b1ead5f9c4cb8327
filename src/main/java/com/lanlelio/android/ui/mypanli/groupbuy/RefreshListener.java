/*
 * Passes each pull on the group-buy list to the screen's loadData, which decides what to fetch.
 * This listener changes no page index itself.
 */
package com.lanlelio.android.ui.mypanli.groupbuy;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull up loads the next page. */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
	private final MyGroupBuyActivity screen;

	RefreshListener(MyGroupBuyActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		screen.loadData();
	}
}
