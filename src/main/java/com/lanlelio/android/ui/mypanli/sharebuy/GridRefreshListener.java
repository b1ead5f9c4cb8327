package com.lanlelio.android.ui.mypanli.sharebuy;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull down loads the selected tab's first page again, a pull up its next page. */
class GridRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
	private final ShareActivity screen;

	GridRefreshListener(ShareActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		screen.pageIndex = 1;
		screen.loadShares(screen.selectedTab);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		screen.pageIndex++;
		screen.loadShares(screen.selectedTab);
	}
}
