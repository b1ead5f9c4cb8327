package com.lanlelio.android.ui.mypanli.sharebuy;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** A pull down loads the selected tab's first page again, a pull up its next page. */
abstract class ShareRefreshListener<V extends View> implements PullToRefreshBase.OnRefreshListener2<V> {
	private final ShareActivity screen;

	ShareRefreshListener(ShareActivity screen) {
		this.screen = screen;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
		screen.pageIndex = 1;
		screen.loadShares(screen.selectedTab);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
		screen.pageIndex++;
		screen.loadShares(screen.selectedTab);
	}
}
