package com.lanlelio.android.ui.mypanli.sharebuy;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull down loads the selected tab's first page again, a pull up its next page. */
class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final ShareActivity screen;

	ListRefreshListener(ShareActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		screen.pageIndex = 1;
		screen.loadShares(screen.selectedTab);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		screen.pageIndex++;
		screen.loadShares(screen.selectedTab);
	}
}
